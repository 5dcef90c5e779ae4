/*
 * Shows the declar_detail layout and passes the "declarguid" extra of the launching intent, with
 * an empty second argument, to WebApp.EditDeclar; back slides out on API 16 and up.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.WebApp;
import com.cyvato.huairouapp.R;

public class DeclarDetialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declar_detail);
        // Null when the launching intent carries no such extra.
        String GUID = getIntent().getStringExtra("declarguid");
        System.out.println("DecklarDetial.GUID==="+GUID);
        new WebApp(this).EditDeclar(GUID,"");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }
    }
}
