/*
 * Shows the fragment_late layout with one publish button. Each tap calls WebApp.ServiceMessage()
 * with the attached activity, and first starts LoginActivity when MyApplication.isLogin is 0.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.main.MyApplication;

public class FragmentLate extends Fragment {
    /**
     * Static, so it holds the activity from the most recent onAttach of any instance; the button
     * handler passes it to WebApp.
     */
    private static Activity Main;
    private View mView;
    private Button mLatePublishButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Main = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_late, null);
        initView();
        return mView;
    }

    private void initView() {
        mLatePublishButton = (Button) mView.findViewById(R.id.late_publish_button);

        mLatePublishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not logged in, LoginActivity is started with "position" = "Late"; the
                // request below still runs either way.
                if (MyApplication.isLogin == 0) {
                    // The intent is built from the application context but is started through the
                    // fragment's startActivity, which goes through the host activity.
                    Intent in = new Intent(getActivity().getApplicationContext(),
                            LoginActivity.class);
                    in.putExtra("position", "Late");
                    startActivity(in);
                }
                new WebApp(Main).ServiceMessage();
            }
        });
    }
}
