/*
 * Shows the details of one declaration record identified by a guid. The guid is read from the
 * community_guid TextView of a tapped list row when the fragment is built. It is stored in the
 * arguments and read back in onCreateView, which asks WebApp's EditDeclar for that record using
 * the activity saved in onAttach. initView and addImage can build a strip of images from the
 * static WebApp.ImagePath list, loading each one through the shared ImageLoader.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.WebApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvato.huairouapp.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DeclarDetailsFragment extends Fragment {
	private View view;
	private Button mTalkButton;
	private Button mCommentButton;
	private Button mDingButton;
	private Button mCaiButton;
	private TextView GUIDView;
	private Activity Main;
	private String guid;
	private LinearLayout declarImages;
	private ArrayList<String> imagePath;
	private FragmentManager fragmentManager;

	public void onAttach(Activity main) {
		super.onAttach(main);
		this.Main = main;
	}

	public DeclarDetailsFragment() {

	}

	/**
	 * If itemView is null, guid stays null, and null is what gets stored under "guid" below.
	 */
	public DeclarDetailsFragment(View itemView) {
		if (itemView != null) {
			GUIDView = (TextView) itemView.findViewById(R.id.community_guid);
			guid = GUIDView.getText().toString();
		}
		// Kept in the arguments too, so an instance that the system re-creates asks for the same record.
		Bundle args = new Bundle();
		args.putString("guid", guid);
		setArguments(args);
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.declar_detail, null);
		fragmentManager = getFragmentManager();
		// The arguments take priority over the field, so an instance re-created through the empty
		// constructor still gets the guid. With no arguments, the field value is used unchanged.
		if (getArguments() != null) {
			guid = getArguments().getString("guid");
		}
		new WebApp(Main).EditDeclar(guid, "");
		return view;
	}

	private void initView() {
		declarImages = (LinearLayout) view.findViewById(R.id.declar_main_images);
		imagePath = WebApp.ImagePath;
		// If the path list is null or empty, the whole image strip is hidden rather than left as a
		// blank area.
		if (imagePath != null && imagePath.size() != 0) {
			for (int i = 0; i < imagePath.size(); i++) {
				addImage(imagePath.get(i));
			}
		} else {
			declarImages.setVisibility(View.GONE);
		}
	}

	private void addImage(String path) {
		View v = LayoutInflater.from(Main).inflate(R.layout.image_list_cell, null);
		ViewHolder vh = new ViewHolder();
		vh.view = v;
		ImageView iv = (ImageView) v.findViewById(R.id.image);
		// The holder is reached later through the image view's tag, and it keeps both the cell's
		// root view and its image view.
		iv.setTag(vh);
		vh.imageView = iv;
		declarImages.addView(v);
		// The cell is added to the strip before loading starts, and ImageLoader fills the image
		// view once the image is ready.
		ImageLoader.getInstance().displayImage(path, iv);
	}

	static class ViewHolder {
		public ImageView imageView;
		public View view;
	}

	protected void replace(int layout, Fragment fragment) {
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(layout, fragment).addToBackStack(null).commit();
	}
}
