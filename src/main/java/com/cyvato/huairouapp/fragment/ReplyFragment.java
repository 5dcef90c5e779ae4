/*
 * Reply screen: a fragment with a title field, a content field, a face button and a report button.
 * The GUID of the item being replied to is carried in the fragment's arguments. onCreateView
 * copies it into an off-screen TextView, and that view is handed to WebApp.Reply when the report
 * button is pressed. The face button opens a dialog with a 6-column grid of 36 drawables looked up
 * by name. Picking one appends a four-character code to the content field, displayed as the picked
 * image. The host activity is kept in a static field from onAttach and used for resources and the
 * WebApp call.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ReplyFragment
 * @Description: 我要回复碎片
 */
@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ReplyFragment extends Fragment implements View.OnClickListener {
	private View mView;
	/**
	 * Set in onAttach and shared by every instance of this class; initView and onClick read it, so
	 * attachment must have happened first.
	 */
	private static Activity Main;
	private TextView mFace, GUIDView;
	private Button mReportButton;
	private EditText mTitle, mContent;
	/**
	 * Drawable ids indexed by grid position; createGridView fills them, and the item click
	 * listener reads them only after the grid has been built.
	 */
	private int[] imageIds = new int[36];
	private Dialog expressionDialog;
	private Context context;

	public ReplyFragment() {
		super();
	}

	// 获取所需的GUID, kept in the arguments, which a re-created fragment gets back
	public ReplyFragment(View detailsView) {
		super();
		if (detailsView != null) {
			Bundle arguments = new Bundle();
			arguments.putString("guid", ((TextView) detailsView.findViewById(R.id.lvyoudetails_guid))
					.getText().toString());
			setArguments(arguments);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reply_fragment, null);
		context = getActivity().getApplicationContext();
		GUIDView = new TextView(context);
		// Without arguments, e.g. after the no-argument constructor, the view holds an empty
		// string.
		GUIDView.setText(getArguments() == null ? "" : getArguments().getString("guid"));
		initView();
		return mView;
	}

	private void initView() {
		mFace = (TextView) mView.findViewById(R.id.report_face1);
		mReportButton = (Button) mView.findViewById(R.id.report1);
		mTitle = (EditText) mView.findViewById(R.id.report_title1);
		mContent = (EditText) mView.findViewById(R.id.report_content1);
		mTitle.getText().toString();
		mFace.setOnClickListener(this);
		mReportButton.setEnabled(true);
		
		// setBackground exists only from API 16 (JELLY_BEAN); older devices go through
		// setBackgroundDrawable instead.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN ) {
			mReportButton.setBackground(Main.getResources().getDrawable(R.drawable.blue));
		}else{
			mReportButton.setBackgroundDrawable(Main.getResources().getDrawable(R.drawable.blue));
		}
		mReportButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_face1:
			createExpressionDialog();
			break;
		case R.id.report1:
			// The off-screen view holding the GUID, not the string itself, is what WebApp
			// receives.
			new WebApp(Main).Reply(GUIDView);
			break;
		}
	}

	/**
	 * 创建表情dialog
	 */
	private void createExpressionDialog() {
		expressionDialog = new Dialog(getActivity());
		expressionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		GridView gridView = createGridView();
		expressionDialog.setContentView(gridView);
		expressionDialog.show();
		// 表情监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 转换
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeResource(getResources(),
						imageIds[position % imageIds.length]);
				ImageSpan imageSpan = new ImageSpan(context, bitmap);
				String code;
				// Rebuilds the name the drawable was found under: position 7 gives "f007",
				// position 12 gives "f012"; with 36 items the last branch is not reached.
				if (position < 10) {
					code = "f00" + position;
				} else if (position < 100) {
					code = "f0" + position;
				} else {
					code = "f" + position;
				}
				SpannableString spannableString = new SpannableString(code);
				// The span covers all four characters of the code, so the editor shows the image
				// while the text underneath stays the code.
				spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 编辑框设置数据
				mContent.append(spannableString);
				// 关闭dialog
				expressionDialog.dismiss();
			}
		});
	}

	/**
	 * 创建表情GridView
	 */
	private GridView createGridView() {
		// 创建并设置GridView属性
		GridView view = new GridView(context);
		// 生成数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 36; i++) {
			try {
				if (i < 10) {
					// Reads the static int field named f00i (f0i from 10 on) of R.drawable by
					// reflection to get the resource id.
					int resId = Integer.parseInt(R.drawable.class
							.getDeclaredField("f00" + i).get(null).toString());
					imageIds[i] = resId;
				} else if (i < 100) {
					int resId = Integer.parseInt(R.drawable.class
							.getDeclaredField("f0" + i).get(null).toString());
					imageIds[i] = resId;
				} 
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// 生成map
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}

		// 创建适配器
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
				R.layout.chat_face_item, new String[] { "image" },
				new int[] { R.id.image });

		// 设置组件
		view.setAdapter(simpleAdapter);
		// Six columns for 36 items gives six rows.
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1); 
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
