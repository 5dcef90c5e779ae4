/*
 * Shows a list screen whose heading and add-button label depend on the "WFlag" intent extra ("1"
 * to "4"), with a header icon chosen by WebApp.whatActivityMain(), and hands the same flag to
 * WebApp.ShopList together with "2". The add button opens SaleActivity for a new entry of that
 * type. Tapping a row reads the row's id from its view and opens SaleEditActivity for it. Back
 * navigation adds a slide animation on JELLY_BEAN and above.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.myview.CustomListView1;

@SuppressLint("NewApi")
public class ShopLIstActivity extends Activity {

	private ImageView imageTitle;
	private TextView title;// maintitle

	private Button btn;

	private CustomListView1 clv;// 一个listview布局

	/**
	 * Read once in onCreate and captured by both click listeners, so every screen opened from here
	 * gets the same type.
	 */
	private String type;// work flag

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_list);
		
		imageTitle = (ImageView) findViewById(R.id.iv_icon);
		
		
		// Value 1 selects ic_launcher and 2 selects sjslogo; any other value leaves the background
		// from the layout.
		if(WebApp.whatActivityMain() == 1){
			// setBackground exists only from API 16, so older devices take the deprecated
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageTitle
						.setBackground(getResources().getDrawable(
								R.drawable.ic_launcher));
			} else {
				imageTitle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_launcher));
			}
		} else if(WebApp.whatActivityMain() == 2){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageTitle
						.setBackground(getResources().getDrawable(
								R.drawable.sjslogo));
			} else {
				imageTitle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sjslogo));
			}
		} 

		title = (TextView) findViewById(R.id.suibianwan);
		clv = (CustomListView1) findViewById(R.id.shop_list_main);
		btn = (Button) findViewById(R.id.submit_sale_add);

		// 商品列表为 WFlag = 1

		type = getIntent().getStringExtra("WFlag");

		System.out.println("!@#!@#!@#===" + type);

		// The intent must carry "WFlag": if it is missing, type is null and equals throws. A value
		// outside "1" to "4" keeps the layout's own texts.
		if (type.equals("1")) {
			title.setText("商品列表");
			btn.setText("添加商品");
		} else if (type.equals("2")) {
			title.setText("活动与促销");
			btn.setText("添加活动或促销");
		} else if (type.equals("3")) {
			title.setText("景点及配图");
			btn.setText("添加景点或配图");
		} else if (type.equals("4")) {
			title.setText("配图服务项目");
			btn.setText("添加配图或服务项目");
		}

		// Called after all views are found and the texts are set, with the raw flag and the fixed
		// second argument "2".
		new WebApp(this).ShopList(type, "2");

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopLIstActivity.this,
						SaleActivity.class);
				// WorkFlag "1" goes to SaleActivity, and the list type travels as WorkFlag2.
				intent.putExtra("WorkFlag", "1");
				intent.putExtra("WorkFlag2", type);
				startActivity(intent);
			}
		});

		clv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopLIstActivity.this,
						SaleEditActivity.class);

				 // The id is taken from the text of the row's shop_list_guid view, so whatever
				 // fills the list must write it there.
				 TextView tx  = (TextView) view.findViewById(R.id.shop_list_guid);
				 
				 String marker = "+_+_+_+_+_+_+_+_+_+_";
				 
				 System.out.println(marker + "type===== "+type);
				 
				 String Gid  = tx.getText().toString();
				 
				 
				intent.putExtra("SaleGUID", Gid );
				intent.putExtra("SaleType", type);
				startActivity(intent);
				
				

			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; overridePendingTransition called right
		// after finish sets the exit animation.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

}
