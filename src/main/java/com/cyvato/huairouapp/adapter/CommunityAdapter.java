/*
 * Binds map rows to news_community_item views, reusing each view through a ViewHolder tag, and
 * writes guid, title, issuer and time as text. Images load through the shared ImageLoader with a
 * stub while loading, an empty picture for a missing URI or a failure, and caching in memory and
 * on disc. One AnimateFirstDisplayListener per adapter fades an image in only the first time its
 * URI finishes loading.
 */
package com.cyvato.huairouapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CommunityAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private LayoutInflater inflater = null;
	/**
	 * Made once per adapter, so the record of faded-in URIs is kept for this adapter's lifetime.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public CommunityAdapter(ArrayList<HashMap<String, Object>> list,
			Context context) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	private Context context;
	private ArrayList<HashMap<String, Object>> list;

	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final class ViewHolder {
		TextView mTitle;
		ImageView mImage;
		TextView mPeople;
		TextView mTime;
		TextView mContent;
		TextView guid;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The options are built again on every bind with the same settings.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_community_item, null);
			holder.guid = (TextView) convertView
					.findViewById(R.id.community_guid);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.community_title);
			holder.mPeople = (TextView) convertView
					.findViewById(R.id.community_people);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.community_time);

			holder.mContent = (TextView) convertView
					.findViewById(R.id.community_content);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.community_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// guid, title, image, issuer and time all go through toString, so each key must be present
		// in every row.
		holder.guid.setText(list.get(position).get("guid").toString());
		holder.mTitle.setText(list.get(position).get("title").toString());

		String ImagePath = list.get(position).get("image").toString();

		System.out.println("ImagePath == " + ImagePath);

		// 全角冒号换成半角冒号
		ImagePath = ImagePath.replaceAll("：", ":");
		
		imageLoader.displayImage(ImagePath,holder.mImage,options,animateFirstListener);
		
		holder.mPeople.setText(list.get(position).get("issuer").toString());
		holder.mTime.setText(list.get(position).get("time").toString());

		return convertView;
	}

	class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds each URI that has already faded in; the synchronized wrapper makes each contains
		 * and add atomic, and the list grows by one per distinct URI.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap gets no animation. The first load of a URI fades in over 500 ms, and
			// any later load of the same URI shows at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
