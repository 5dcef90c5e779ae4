/*
 * Application form for becoming a resident user, or a prompt to complete the profile first. The
 * static booleanPage decides which layout onCreateView inflates. The form branch binds the fields,
 * turns the chosen ID type label into a fixed identifier, and submits everything through
 * WebApp.InhabitantPost using the activity stored in onAttach. The prompt branch finishes the
 * activity and opens MainActivity with a flag extra. Main must be set before either button is
 * clicked, and the lifecycle ensures this because onAttach precedes onCreateView.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class InhabitantPostFragment extends Fragment {

	/**
	 * Static and read only in onCreateView, so changing it affects only views created afterwards.
	 */
	public static boolean booleanPage = false;
	private Activity Main;
	private View mView;
	private Button apply_btn;
	private EditText address, phone, id, beizhu;
	private TextView idKind;
	private String addressString, phoneString, idString, idKindString,
			beizhuString;
	/**
	 * These labels are shown in the type dialog and are also the keys of idMap. The dialog writes
	 * a label into idKind, so the lookup on submit finds it.
	 */
	private String[] idArray = { "暂住证", "学生证", "护照", "其他" };

	private Map<String, String> idMap;

	private void initView() {

		idMap = new HashMap<String, String>();
		// Each label is paired with a fixed identifier string, and that identifier is sent in
		// place of the label.
		idMap.put(idArray[0], "1FD7A314686D46E58C404990B3DF01DC");
		idMap.put(idArray[1], "B24C16FBD9DB421FB6B52DD2E3FF9374");
		idMap.put(idArray[2], "CCAFA775FE944EEFBD3FCFEC8FFEF0B8");
		idMap.put(idArray[3], "6544176DB2EB4FC4B9679005CB701C1E");

		idKind = (TextView) mView.findViewById(R.id.zhengjianleixing);
		address = (EditText) mView.findViewById(R.id.dizhi);
		phone = (EditText) mView.findViewById(R.id.dianhua);
		id = (EditText) mView.findViewById(R.id.zhengjianhao);
		beizhu = (EditText) mView.findViewById(R.id.beizhu);
		apply_btn = (Button) mView.findViewById(R.id.complete_register);
		apply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty fields are set to a single space, so the request carries " " instead of an
				// empty string for any field the user left blank.
				if (address == null || address.getText().toString().equals(""))
					address.setText(" ");
				if (phone == null || phone.getText().toString().equals(""))
					phone.setText(" ");
				if (id == null || id.getText().toString().equals(""))
					id.setText(" ");
				if (beizhu == null || beizhu.getText().toString().equals(""))
					beizhu.setText(" ");
				if (idKind == null || idKind.getText().toString().equals(""))
					idKind.setText(" ");
				addressString = address.getText().toString();
				phoneString = phone.getText().toString();
				idString = id.getText().toString();
				beizhuString = beizhu.getText().toString();
				// The label is trimmed before lookup. If no type was chosen, idKind holds " " and
				// trims to "", which is not a key, so idKindString becomes null. A chosen label
				// such as the third one maps to its identifier.
				idKindString = idMap.get(idKind.getText().toString().trim());
				new WebApp(Main).InhabitantPost(addressString, phoneString,
						idString, beizhuString, idKindString);
			}
		});

		idKind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog preselects index 0 whatever idKind currently shows. Picking an item
				// writes its label and closes the dialog, and Cancel leaves the text unchanged.
				new AlertDialog.Builder(Main)
						.setTitle("请选择证件类型")
						.setSingleChoiceItems(idArray, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										idKind.setText(idArray[which]);
										dialog.dismiss();
									}
								})

						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Show the application form, or a prompt to complete the profile first
		if (booleanPage) {
			mView = inflater.inflate(R.layout.inhabitantpost_layout, null);
			initView();
		} else if (!booleanPage) {
			mView = inflater.inflate(R.layout.applymessage_layout, null);
			initOhterView();
		}
		return mView;
	}

	private void initOhterView() {
		TextView data_intro = (TextView) mView.findViewById(R.id.data_intro);
		Button btn_complete = (Button) mView.findViewById(R.id.complete_register);
		// Explains that resident application is unavailable until personal information is
		// completed, and the button is relabelled to lead there.
		data_intro.setText("由于您还未完善您的个人信息,不能申请成为居民用户,请先完善您的个人信息");
		btn_complete.setText("完善个人信息");
		btn_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current activity is finished and a new MainActivity is started with extra
				// "flag" set to 25.
				Main.finish();
				Main.startActivity(new Intent(Main, MainActivity.class)
				.putExtra("flag", 25));
				
			}
		});
	}

}
