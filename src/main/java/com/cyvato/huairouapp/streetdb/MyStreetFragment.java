/*
 * Lets the user pick a street and a community from the bundled street database and submits their
 * codes. On view creation, initSpinner finds the community named by MainActivity.streetName,
 * follows its PGUID to the parent street, lists every street in the first spinner and preselects
 * that parent. initSpinner2 then lists the communities under that street code and preselects the
 * named one. Selections write the static pcode1 and pcode2, and the button passes both to
 * WebApp.CommunityAndStreet.
 */
package com.cyvato.huairouapp.streetdb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MyStreetFragment extends Fragment implements View.OnClickListener {

	private EditText mUser;
	private EditText mPass;	
	private Button mCompleteButton;
	private EditText affirmPass;
	/**
	 * Static, so the chosen codes are shared by every instance of this fragment and outlive it.
	 */
	private static String pcode2;
	private static Activity Main;
	private Context mContext;
	private LinearLayout main_linear;
	private FragmentManager mFragmentManager;
	private View mView;
	private static String pcode1;
	private Spinner spinner1 = null;
	private Spinner spinner2 = null;
	private String city;
	private String province;
	private SQLiteDatabase db;
	private DBManager dbm;
	/**
	 * Read once when the fragment object is built: mode 1 shows the street spinner, mode 2 hides
	 * it and uses a fixed street code.
	 */
	private int what = WebApp.whatActivityMain();
	/**
	 * Captured at construction, so later changes to MainActivity.streetName do not reach an
	 * existing fragment.
	 */
	private String position2 = MainActivity.streetName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept statically so onClick can build WebApp with the hosting activity.
		Main = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mystreet, null);
		mContext = getActivity().getApplicationContext();
		mFragmentManager = getFragmentManager();
		initView();
		initSpinner();
		return mView;
	}

	private void initSpinner() {

		// 创建相应数据库的对象
		dbm = new DBManager(mContext);
		db = dbm.openDatabase();
		if (db == null) {
			return;
		}
		List<MyListItem> list = new ArrayList<MyListItem>();
		// 从数据库查询出省份
		String streetSql = "SELECT *FROM BASIS_STREET";
		String pname = null;
		String communitySql = null;
		System.out.println("$%^$%^$%^+++" + position2);
		// A null or empty name, or the label compared below, falls back to the default community
		// name.
		if (position2 != null && !position2.equals("")) {
			if (position2.equals("我的社区信息")) {
				position2 = "二号沟门村";
			}
		} else {
			position2 = "二号沟门村";
		}
		// The bound name carries no wildcards, so LIKE matches only that name, ignoring case for
		// ASCII letters.
		communitySql = "select *from BASIS_COMMUNITY where COMMUNITYNAME like ?";
		Cursor c = db.rawQuery(streetSql, null);
		c.moveToFirst();
		Cursor c2 = db.rawQuery(communitySql, new String[] { position2 });
		c.moveToFirst();
		c2.moveToFirst();
		// Only the first matching community is used; its PGUID is the GUID of its parent street.
		String pguid = c2.getString(c2.getColumnIndex("PGUID"));
		String commun = "select *from BASIS_STREET WHERE GUID='" + pguid + "'";
		System.out.println("1 = " + communitySql);
		System.out.println("2 = " + streetSql);
		Cursor c3 = db.rawQuery(commun, null);
		c3.moveToFirst();
		// Column indexes come from cursor c, which is valid because c and c3 both select every
		// column of BASIS_STREET.
		province = c3.getString(c.getColumnIndex("STREETNAME"));
		pcode1 = c3.getString(c.getColumnIndex("GUID"));
		c.close();
		c2.close();
		c3.close();
		System.out.println("3 = " + commun + "  " + province);
		pname = province;
		try {
			String sql = "select * from BASIS_STREET";
			Cursor cursor = db.rawQuery(sql, null); // 查询并获得游标
			cursor.moveToFirst();
			// Every row but the last is read in the loop and the last after it, so each street is
			// added once; this needs at least one row. Column 3 holds the name as UTF-8 bytes.
			while (!cursor.isLast()) { // 判断游标是否为最后一位
				String code = cursor.getString(cursor.getColumnIndex("GUID"));
				byte[] bytes = cursor.getBlob(3);
				String name = new String(bytes, "UTF-8");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext(); // 移动到下一位
			}

			String code = cursor.getString(cursor.getColumnIndex("GUID"));
			byte[] bytes = cursor.getBlob(3);
			String name = new String(bytes, "UTF-8");

			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			// closeDatabase has nothing to close, so db.close() is what actually releases the
			// file.
			dbm.closeDatabase();
			if (db != null) {
				db.close();
			}
		}

		MyAdapter myAdapter = new MyAdapter(mContext, list);
		spinner1.setAdapter(myAdapter);
		// Selects the parent street found above and, with sp 1, sets pcode1 from it.
		setSpinnerItemSelectedByValue(spinner1, pname, 1);
		spinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
		// In mode 2 the street spinner is hidden, so this fixed code replaces whatever the lookup
		// chose.
		if (what == 2) {	
			pcode1 = "A411DECBAF2642E293BAB88AAC349B15";
		}
		initSpinner2(pcode1);
	}

	/**
	 * Selects the first item whose name, minus its last character, equals value. For example, a
	 * name of "Elm" plus one trailing character matches value "Elm". On a match, sp 1 stores the
	 * item's code in pcode1 and sp 2 in pcode2; with no match, nothing changes.
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner,
			String value, int sp) {
		MyAdapter apsAdapter = (MyAdapter) spinner.getAdapter();
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			MyListItem con = (MyListItem) apsAdapter.getItem(i);
			System.out.println("'"
					+ con.getName().toString().replaceAll("\r", "") + "'" + "\n"
					+ value);
			String itemtrim = con.getName().toString().substring(0, con.getName().toString().length()-1);
			if (value.equals(itemtrim)) {
				System.out.println("默认选中的position = " + i + "\n'"
						+ itemtrim + "'");
				spinner.setSelection(i, true);// 默认选中项
				if (sp == 2) {
					pcode2 = con.getPcode().toString();
				} else if (sp == 1) {
					pcode1 = con.getPcode().toString();
				}
				break;
			}
		}
	}

	/**
	 * Reopens the database on every call, because initSpinner closed it. It then lists the
	 * communities whose PGUID equals pcode and preselects position2, which sets pcode2 through sp
	 * 2.
	 */
	public void initSpinner2(String pcode) {
		dbm = new DBManager(mContext);
		db = dbm.openDatabase();
		List<MyListItem> list = new ArrayList<MyListItem>();

		String communitySql = "select *from BASIS_COMMUNITY WHERE COMMUNITYNAME LIKE ?";
		Cursor c = db.rawQuery(communitySql, new String[] { position2 });
		c.moveToFirst();
		city = c.getString(c.getColumnIndex("COMMUNITYNAME"));
		c.close();
		try {
			String sql = "select * from BASIS_COMMUNITY where PGUID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode }); // 查询出所有存在的城市
			cursor.moveToFirst();
			// Uses the same read-all-then-last pattern as the street list, so the street must have
			// at least one community.
			while (!cursor.isLast()) { // 判断游标是否为最后一位
				String code = cursor.getString(cursor.getColumnIndex("GUID"));
				byte[] bytes = cursor.getBlob(3);
				String name = new String(bytes, "UTF-8");

				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext(); // 移动到下一位
			}

			String code = cursor.getString(cursor.getColumnIndex("GUID"));
			byte[] bytes = cursor.getBlob(3);
			String name = new String(bytes, "UTF-8");

			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		dbm.closeDatabase(); // 关闭数据库
		// Closed before the adapter is built, because the list already holds copies of every name
		// and code.
		db.close();

		MyAdapter myAdapter = new MyAdapter(mContext, list);
		spinner2.setAdapter(myAdapter);
		setSpinnerItemSelectedByValue(spinner2, position2, 2);
		spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		main_linear = (LinearLayout) mView.findViewById(R.id.street_layout_main);
		mCompleteButton = (Button) mView.findViewById(R.id.complete_register);

		spinner1 = (Spinner) mView.findViewById(R.id.spinner1);
		// Any mode other than 1 or 2 leaves the spinner's layout visibility unchanged.
		if (what == 1) {
			spinner1.setVisibility(View.VISIBLE);
		} else if (what == 2) {
			spinner1.setVisibility(View.GONE);
		}
		spinner2 = (Spinner) mView.findViewById(R.id.spinner2);
		spinner1.setPrompt("请选择街道");
		spinner2.setPrompt("请选择社区");
		mCompleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_register:
			System.out.println("$%^$%^%$" + pcode1 + "     " + pcode2);
			// Sends whatever codes the static fields hold at click time, from either the
			// preselection or the last user choice.
			new WebApp(Main).CommunityAndStreet(pcode1, pcode2);
			break;
		}
	}
	

	/**
	 * Picking a street rebuilds the community spinner for it; pcode1 follows the pick only in mode
	 * 1, so mode 2 keeps its fixed code.
	 */
	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			province = ((MyListItem) adapterView.getItemAtPosition(position)).getName();
			if (what == 1) {
				pcode1 = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();

			}
			initSpinner2(pcode1);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

	/**
	 * Records the picked community's name and its GUID as pcode2 for the next submit.
	 */
	class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			city = ((MyListItem) adapterView.getItemAtPosition(position)).getName();
			pcode2 = ((MyListItem) adapterView.getItemAtPosition(position)).getPcode();
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}
}
