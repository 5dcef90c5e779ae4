/*
 * Collects a user's profile from one form and submits it in a single call. onAttach keeps the host
 * Activity in Main, then onCreateView inflates the layout and runs initView, which fills three
 * label-to-code maps and wires the views. The three picker TextViews open single-choice dialogs
 * that write the chosen label back into the view. The button handler later reads every field,
 * turns the three labels into codes through the maps, and passes all twelve values to
 * WebApp.UsersComplete.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import java.util.HashMap;
import java.util.Map;

public class UserOrganizingDataFragment extends Fragment {


	/**
	 * Host activity saved in onAttach; it is the context for every dialog and for WebApp, so it
	 * must be set before any listener fires.
	 */
	private Activity Main;

	private Button apply_btn;

	private EditText name;
	private String nameString;

	private TextView sex;
	/**
	 * Maps each label in sexArray to the code sent on submit; the map is keyed by the same text
	 * the dialog writes into the view, so a lookup only succeeds for an exact label.
	 */
	private Map<String, String> sexMap;
	private String[] sexArray = { "男", "女" };
	private String sexString;

	private TextView stu;
	/**
	 * Education label to code; initView assigns codes by array position, so reordering stuArray
	 * would hand each code to a different label.
	 */
	private Map<String, String> stuMap;
	private String[] stuArray = { "博士", "硕士", "大本", "大专", "技校", "中专", "职高",
			"高中", "初中", "小学", "其他" };
	private String stuString;

	private TextView polity;
	private Map<String, String> polityMap;
	/**
	 * Labels for the political status picker; polityMap pairs them with codes by index in
	 * initView, so order matters here too.
	 */
	private String[] polityArray = { "党员", "预备党员", "共青团员", "群众", "港澳同胞", "其他" };
	private String polityString;

	private EditText address;
	private String addressString;

	private EditText add_num;
	private String add_numString;

	private EditText phone;
	private String phoneString;

	private EditText tel;
	private String telString;

	private EditText id;
	private String idString;

	private EditText company;
	private String companyString;

	private EditText profession;
	private String professionString;

	private EditText intro;
	private String introString;

	private View mView;

	/**
	 * Must run after mView is inflated, because every findViewById below reads from it; the maps
	 * are rebuilt each time the view is created.
	 */
	private void initView() {
		sexMap = new HashMap<String, String>();
		stuMap = new HashMap<String, String>();
		polityMap = new HashMap<String, String>();

		sexMap.put(sexArray[0], "0");
		sexMap.put(sexArray[1], "1");

		// Positional pairing: entry i of stuArray gets the i-th code below, so both lists must
		// keep the same length (11) and order.
		stuMap.put(stuArray[0], "7A6EF181356C4220B01205FB69D0D39C");
		stuMap.put(stuArray[1], "9FF4D2DDAE6A4B27876EB91C21629C87");
		stuMap.put(stuArray[2], "E1F4F85AEF7644D0B25B2C140587EBB2");
		stuMap.put(stuArray[3], "2EDD1C1C2F8F447FA0505D52BFBC26BD");
		stuMap.put(stuArray[4], "B36AF99AA1DB4D3AB18CFCCDA530398A");
		stuMap.put(stuArray[5], "89A12CEF9F0D45B3A5A183C0FA53F91E");
		stuMap.put(stuArray[6], "3734CB0B17D34316A96B26503017EE45");
		stuMap.put(stuArray[7], "1A07B09380E74B3F83252E1DDF5E01DB");
		stuMap.put(stuArray[8], "6B621E35F7B843B495A58DCC33A5BDF4");
		stuMap.put(stuArray[9], "441EA21C2FE940BDA55A2BB859A5381F");
		stuMap.put(stuArray[10], "B959D690CAC943DE95120B45B9E1A2E1");

		polityMap.put(polityArray[0], "6ED6B77C64ED467B93A82CD53EB8DAD4");
		polityMap.put(polityArray[1], "AE54D83E8D534F6C9BEB1C7ADE0F5753");
		polityMap.put(polityArray[2], "BBCE884607D44278A64FD1DC8E5EE703");
		polityMap.put(polityArray[3], "8FC9ECE0E64C485E93C76C9C0DCAA420");
		polityMap.put(polityArray[4], "638582294E3C403E9A2B02FF671DAB8D");
		polityMap.put(polityArray[5], "1614E4E88E7749BD85FC9C60AC718116");

		apply_btn = (Button) mView.findViewById(R.id.complete_register);
		sex = (TextView) mView.findViewById(R.id.data_sex);
		stu = (TextView) mView.findViewById(R.id.data_stu);
		polity = (TextView) mView.findViewById(R.id.data_polity);
		name = (EditText) mView.findViewById(R.id.data_name);
		address = (EditText) mView.findViewById(R.id.data_address);
		add_num = (EditText) mView.findViewById(R.id.data_addnum);
		phone = (EditText) mView.findViewById(R.id.data_phone);
		tel = (EditText) mView.findViewById(R.id.data_tel);
		id = (EditText) mView.findViewById(R.id.data_idnum);
		company = (EditText) mView.findViewById(R.id.data_company);
		profession = (EditText) mView.findViewById(R.id.data_profession);
		intro = (EditText) mView.findViewById(R.id.data_intro);

		// On submit, each field's current text is read and the three picker labels are converted
		// to codes before the single upload call.
		apply_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sex == null && sex.getText().toString().equals("")) {
					sex.setText(" ");
				}

				if (stu == null && stu.getText().toString().equals("")) {
					stu.setText(" ");
				}

				if (polity == null && polity.getText().toString().equals("")) {
					polity.setText(" ");
				}

				if (name == null && name.getText().toString().equals("")) {
					name.setText(" ");
				}
				if (address == null && address.getText().toString().equals("")) {
					address.setText(" ");
				}

				if (add_num == null && add_num.getText().toString().equals("")) {
					add_num.setText(" ");
				}

				if (tel == null && tel.getText().toString().equals("")) {
					tel.setText(" ");
				}
				if (id == null && id.getText().toString().equals("")) {
					id.setText(" ");
				}

				if (company == null
						&& company.getText().toString().equals("")) {
					company.setText(" ");
				}

				if (profession == null
						&& profession.getText().toString().equals("")) {
					profession.setText(" ");
				}

				if (intro == null && intro.getText().toString().equals("")) {
					intro.setText(" ");
				}

				if (phone == null && phone.getText().toString().equals("")) {
					phone.setText(" ");
				}

				// Sex text is looked up as is, while stu and polity are trimmed first. Any text
				// that is not a key, such as a label never chosen through the dialog, makes
				// Map.get return null, and that null is passed on. Example: picking 女 gives
				// sexString "1".
				sexString = sexMap.get(sex.getText().toString());
				stuString = stuMap.get(stu.getText().toString().trim());
				polityString = polityMap.get(polity.getText().toString().trim());
				// Free-text fields are taken untrimmed, exactly as typed.
				nameString = name.getText().toString();
				addressString = address.getText().toString();
				add_numString = add_num.getText().toString();
				phoneString = phone.getText().toString();
				telString = tel.getText().toString();
				idString = id.getText().toString();
				companyString = company.getText().toString();
				professionString = profession.getText().toString();
				introString = intro.getText().toString();

				//提交信息
				new WebApp(Main).UsersComplete(sexString, stuString,
						polityString, nameString, addressString, add_numString,
						phoneString, telString, idString, companyString,
						professionString, introString);

			}

		});
		// The picker always opens with the first entry checked (index 0), whatever the view
		// currently shows. Tapping an entry writes its label into the view and closes the dialog;
		// Cancel closes it without change.
		sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Main)
						.setTitle("请选择性别:")
						.setSingleChoiceItems(sexArray, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										sex.setText(sexArray[which]);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}

		});
		// Same picker pattern as sex. Choosing index 1 writes 硕士, which stuMap later turns into
		// its code on submit.
		stu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Main)
						.setTitle("请选择学历:")
						.setSingleChoiceItems(stuArray, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										stu.setText(stuArray[which]);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}

		});

		// Same pattern for political status, with labels read from polityArray.
		polity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Main)
						.setTitle("请选择政治面目:")
						.setSingleChoiceItems(polityArray, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										polity.setText(polityArray[which]);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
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
		// Stored here because onAttach runs before onCreateView, so Main is already set when
		// initView builds the listeners that use it.
		Main = activity;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the framework adds the returned view to the container, and
		// the lint warning about the null root is suppressed above.
		mView = inflater.inflate(R.layout.organizingdata_layout, null);
		initView();
		return mView;
	}

}
