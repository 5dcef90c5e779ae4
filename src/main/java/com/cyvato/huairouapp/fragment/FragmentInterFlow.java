/*
 * Hosts three tab fragments in R.id.main_interflow through this fragment's child manager and
 * switches between them with the interRadioGroup buttons. WebApp.whatActivityMain() picks the
 * first tab. A value of 2 hides the first button, checks the second and adds
 * FragmentCommunityInteraction. A value of 1 adds InterFlowInteraction, and any other value adds
 * nothing until a button is checked. Tab switches replace without the back stack, and new tab
 * instances are created on every onCreateView before initView needs them.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.main.MyApplication;

public class FragmentInterFlow extends Fragment {
    private FragmentManager mFragmentManager;
    private RadioGroup mRadioGroup;
    private View mView;
    private Fragment mFragmentInterFlowInteraction;
    private Fragment mFragmentCommunityInteraction;
    private Fragment mFragmentInterFlowNeighbor;
    private Context context;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        mView = inflater.inflate(R.layout.interflow_main, null);
        // A child manager, so the tab fragments are managed with this fragment rather than in the
        // activity's manager.
        mFragmentManager = getChildFragmentManager();
        initFragment();
        initView();
        return mView;
    }

    private void initFragment() {
        mFragmentInterFlowInteraction = new InterFlowInteraction();
        mFragmentCommunityInteraction = new FragmentCommunityInteraction();
        mFragmentInterFlowNeighbor = new FragmentInterFlowNeighbor();
    }

    private void initView() {
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.interRadioGroup);
        int what=WebApp.whatActivityMain();
        mFragmentManager = getChildFragmentManager();
        if(what==2){
            RadioButton rb=(RadioButton) mView.findViewById(R.id.interradioBtn1);
            rb.setVisibility(View.GONE);
            rb=(RadioButton) mView.findViewById(R.id.interradioBtn2);
            // The button is checked before the listener is set below, so this does not trigger a
            // replace; the add underneath puts the matching fragment in place directly.
            rb.setChecked(true);
            FragmentTransaction beginTransaction = mFragmentManager
                    .beginTransaction();
            beginTransaction.add(R.id.main_interflow,
                     mFragmentCommunityInteraction);
            beginTransaction.commit();
        }else if(what==1){
            FragmentTransaction beginTransaction = mFragmentManager
                    .beginTransaction();
            beginTransaction.add(R.id.main_interflow,
                     mFragmentInterFlowInteraction);
            beginTransaction.commit();
        }
        
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, starting with what equal to 1, checking the second button replaces
                // InterFlowInteraction with FragmentCommunityInteraction; checking the first
                // button again reuses the same InterFlowInteraction object created in
                // initFragment.
                switch (checkedId) {
                case R.id.interradioBtn1:
                    replace(R.id.main_interflow, mFragmentInterFlowInteraction);
                    break;
                case R.id.interradioBtn2:
                    // 加载其他的资讯碎片
                    replace(R.id.main_interflow, mFragmentCommunityInteraction);
                    break;

                case R.id.interradioBtn3:
                    // When the user is not logged in, LoginActivity is started with position
                    // "InterFlow", and the neighbor tab is still put in place beneath it.
                    if (MyApplication.isLogin == 0) {
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("position", "InterFlow");
                        startActivity(in);
                    }
                    replace(R.id.main_interflow,
                            mFragmentInterFlowNeighbor);
                    break;

                default:
                    break;
                }
            }

        });
    }

    /**
     * There is no addToBackStack here, so Back does not step back through earlier tab switches.
     */
    private void replace(int layout, Fragment fragment) {
        FragmentTransaction beginTransaction = mFragmentManager
                .beginTransaction();
        beginTransaction.replace(layout, fragment);
        beginTransaction.commit();
    }
}
