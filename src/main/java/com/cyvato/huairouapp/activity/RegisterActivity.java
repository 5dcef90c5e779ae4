/*
 * Builds a registration screen whose two spinners pick a street and then a community from a local
 * SQLite database, and passes the chosen codes to WebApp.Register when the complete button is
 * tapped. onCreate runs initView first, which opens the database. It then runs initSpinner, which
 * fills the street list, closes that database and loads the communities for pcode1. Each community
 * load opens and closes its own database through a new DBManager. Selections write into the shared
 * fields province, pcode1, city and pcode2, and the click handler reads the two codes. The value
 * of what decides whether the street spinner is shown (1) or hidden with pcode1 fixed to one code
 * (2).
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.streetdb.DBManager;
import com.cyvato.huairouapp.streetdb.MyAdapter;
import com.cyvato.huairouapp.streetdb.MyListItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RegisterActivity extends Activity implements View.OnClickListener {
    private LinearLayout main_layout;
    private EditText mUser, mPass, affirmPass;
    private Button mCompleteButton;
    private Context context;
    private DBManager dbm;
    private SQLiteDatabase db;
    private String pass;
    private String userName;
    private String enterPwd;
    private String province, city;
    private String pcode1, pcode2;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Spinner sp1, sp2;
    /**
     * Read once when the activity is created; only 1 and 2 are handled. Any other value leaves the
     * street spinner's visibility as laid out, and pcode1 is then set only by its listener.
     */
    int what = WebApp.whatActivityMain();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_regist);
        context = this;
        initView();
        initSpinner();
    }

    private void initSpinner() {
        // db is opened by initView, which onCreate calls first; if it is null, no spinner is
        // filled and no community load starts.
        if (db == null) {
            return;
        }
        List<MyListItem> list = new ArrayList<MyListItem>();
        // Takes the first street row's STREETNAME as the starting province, before any selection
        // replaces it.
        String commSql = "SELECT *FROM BASIS_STREET";
        Cursor c = db.rawQuery(commSql, null);
        c.moveToFirst();
        province = c.getString(c.getColumnIndex("STREETNAME"));
        c.close();
        try {

            String sql = "select * from BASIS_STREET";
            Cursor cursor = db.rawQuery(sql, null);
            String code;
            String name;
            cursor.moveToFirst();
            // Reads every row but the last inside the loop and the last one after it, so a cursor
            // with 3 rows yields 3 items in order. With no rows the first read throws, the catch
            // prints it and the spinner gets an empty list.
            while (!cursor.isLast()) {
                code = cursor.getString(cursor.getColumnIndex("GUID"));
                // The display name is column index 3 decoded as UTF-8 bytes, while the GUID
                // becomes the item's code for later queries and Register.
                byte[] bytes = cursor.getBlob(3);
                name = new String(bytes, "UTF-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                cursor.moveToNext();
            }
            code = cursor.getString(cursor.getColumnIndex("GUID"));
            byte[] bytes = cursor.getBlob(3);
            name = new String(bytes, "UTF-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the database in every case, which is why initSpinner2 opens a fresh one.
            dbm.closeDatabase();
            if (db != null) {
                db.close();
            }

        }

        MyAdapter myAdapter = new MyAdapter(context, list);
        sp1.setAdapter(myAdapter);
        sp1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
        // In mode 2 the street spinner is hidden, so communities are loaded for this fixed parent
        // code instead of a chosen street.
        if (what==2){
            pcode1 = "A411DECBAF2642E293BAB88AAC349B15";
        }
        // pcode1 holds only what a listener has stored so far; if it is null, String.valueOf in
        // initSpinner2 passes the text "null" as the query argument.
        initSpinner2(pcode1);
    }

    /**
     * Replaces the community spinner's items with the BASIS_COMMUNITY rows whose PGUID equals
     * pcode, reading rows the same way as the street list. It is called once from initSpinner and
     * again on each street selection.
     */
    public void initSpinner2(String pcode) {
        dbm = new DBManager(context);
        db = dbm.openDatabase();
        List<MyListItem> list = new ArrayList<MyListItem>();

        try {
            String sql = "select * from BASIS_COMMUNITY where PGUID=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pcode)});
            String code;
            String name;
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                code = cursor.getString(cursor.getColumnIndex("GUID"));
                byte[] bytes = cursor.getBlob(3);
                name = new String(bytes, "UTF-8");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(name);
                myListItem.setPcode(code);
                list.add(myListItem);
                cursor.moveToNext();
            }
            code = cursor.getString(cursor.getColumnIndex("GUID"));
            byte[] bytes = cursor.getBlob(3);
            name = new String(bytes, "UTF-8");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(name);
            myListItem.setPcode(code);
            list.add(myListItem);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        dbm.closeDatabase();
        db.close();
        MyAdapter myAdapter = new MyAdapter(context, list);
        sp2.setAdapter(myAdapter);
        sp2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
    }
    /**
     * 初始化视图
     */
    @SuppressLint("NewApi")
    private void initView() {
        main_layout = (LinearLayout) findViewById(R.id.registe_main_layout);
        mCompleteButton = (Button) findViewById(R.id.complete_register);

        mUser = (EditText) findViewById(R.id.account_edit);
        mPass = (EditText) findViewById(R.id.pass_edit);
        affirmPass = (EditText) findViewById(R.id.affirm_pass_edit);
        // Holds the "loginvalue" preferences; the editor made from it is used only by saveState.
        sp = getSharedPreferences("loginvalue", Context.MODE_PRIVATE);
        sp1 = (Spinner) findViewById(R.id.spinner_register1);
        if (what==1){
            sp1.setVisibility(View.VISIBLE);
        }else if (what==2){
            sp1.setVisibility(View.GONE);
        }
        sp2 = (Spinner) findViewById(R.id.spinner_register2);
        sp1.setPrompt("请选择街道");
        sp2.setPrompt("请选择社区");
        editor = sp.edit();
        mCompleteButton.setOnClickListener(this);
        // Must run before initSpinner, which returns early without this connection.
        dbm = new DBManager(context);
        db = dbm.openDatabase();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_register: {
                // Sends whatever codes the spinner listeners last stored; pcode2 stays null until
                // a community is selected.
                new WebApp(this).Register(pcode1,pcode2);
            }
            break;
            default:
                break;
        }
    }


    /**
     * 保存登录状态
     *
     * @param pUser 用户名
     * @param pPwd  密码
     */
    private void saveState(String pUser, String pPwd) {
        // Stored in the private "loginvalue" preferences, never the password. REMPASSWORD is always
        // set to true here.
        editor.putString("USERNAME", pUser);
        editor.remove("PASSWORD");
        editor.putBoolean("REMPASSWORD", true);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity first, so the slide animations apply to that
        // exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Replaces the province taken from the first row in initSpinner.
            province = ((MyListItem) parent.getItemAtPosition(position)).getName();
            // Only mode 1 takes the code from the chosen street; in mode 2, pcode1 keeps the fixed
            // code set in initSpinner.
            if (what==1){
                pcode1 = ((MyListItem) parent
                        .getItemAtPosition(position)).getPcode();
            }
            // Reloads the community list for the street code now held in pcode1.
            initSpinner2(pcode1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            city = ((MyListItem) parent.getItemAtPosition(position)).getName();
            // The community's GUID becomes pcode2, the second code passed to Register.
            pcode2 = ((MyListItem) parent
                    .getItemAtPosition(position)).getPcode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
