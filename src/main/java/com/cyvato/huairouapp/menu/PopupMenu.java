/*
 * Items are collected through add. show builds the window from popup_menu every time, with the
 * header shown or hidden, the items in a ListView, 200 dp wide and placed under the anchor. A tap
 * closes the window first, then passes the tapped MenuItem to the listener if one is set.
 */
package com.cyvato.huairouapp.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单: 标题加一列菜单项, 点一项后关闭并回调 OnItemSelectedListener
 */
public class PopupMenu {

	public interface OnItemSelectedListener {
		void onItemSelected(MenuItem item);
	}

	private Context mContext;
	private String mHeaderTitle;
	/**
	 * The order of add calls is the display order, and click positions index straight into this
	 * list.
	 */
	private List<MenuItem> mItems = new ArrayList<MenuItem>();
	private OnItemSelectedListener mListener;
	private PopupWindow mPopupWindow;

	public PopupMenu(Context context) {
		mContext = context;
	}

	public void setHeaderTitle(String title) {
		mHeaderTitle = title;
	}

	/**
	 * @param titleRes 标题的字符串资源
	 */
	public MenuItem add(int itemId, int titleRes) {
		// The title is resolved to a String when the item is added.
		MenuItem item = new MenuItem(itemId, mContext.getString(titleRes));
		mItems.add(item);
		return item;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * 在 anchor 下方显示
	 */
	public void show(View anchor) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null);
		TextView title = (TextView) view.findViewById(R.id.header_title);
		if (mHeaderTitle == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(mHeaderTitle);
		}
		ListView list = (ListView) view.findViewById(R.id.items);
		// getView sets the title explicitly because ArrayAdapter would otherwise show
		// MenuItem.toString().
		list.setAdapter(new ArrayAdapter<MenuItem>(mContext, R.layout.menu_list_item, R.id.title, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.title)).setText(getItem(position).getTitle());
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Dismissed before the callback, so the window is already gone when the listener
				// runs.
				dismiss();
				if (mListener != null) {
					mListener.onItemSelected(mItems.get(position));
				}
			}
		});
		// For example, density 1.5 gives 300 px and density 3 gives 600 px.
		int width = (int) (200 * mContext.getResources().getDisplayMetrics().density);
		mPopupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点外面会关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		mPopupWindow.setOutsideTouchable(true);
		// Every show makes a new window and replaces mPopupWindow, so dismiss reaches only the
		// newest one.
		mPopupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
