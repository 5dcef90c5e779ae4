/*
 * Shows a MyListView from the news_husbandman layout, calls WebApp.Husbandman() with the attached
 * activity on every onCreateView, and opens NewsDetailsFragment when a row is tapped. Unlike the
 * community list, the view is inflated anew each time. The replacement uses the manager holding
 * this fragment, which onCreateView stores before initView wires the listener.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.HusbandmanAdapter;
import com.cyvato.huairouapp.myview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentHusbandman extends Fragment {
    private ArrayList<HashMap<String, Object>> list;
    private Context mContext;
    /**
     * Static, so all instances share the activity from the most recent onAttach; initView and the
     * item listener both read it.
     */
    private static Activity Main;
    private HusbandmanAdapter mHusbandmanAdapter;
    private MyListView mListview;
    private String[] title = { "宝山镇全面启动节俭养德全民节约活动", "北京全节约活动", "宝山活动",
            "宝山镇全打地鼠撒地方德全民节约活动", "不的撒个动约活动" };
    private int[] image = { R.drawable.image6, R.drawable.image3,
            R.drawable.image2, R.drawable.image1, R.drawable.image4,
            R.drawable.image5 };
    private FragmentManager fragmentManager;
    private View mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Main = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.news_husbandman, null);
        mContext = getActivity().getApplicationContext();
        fragmentManager = getFragmentManager();
        initView();
        return mView;
    }

    private void initView() {
        mListview = (MyListView) mView.findViewById(R.id.husbandman_content);
        new WebApp(Main).Husbandman();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // NewsDetailsFragment is built from the tapped row's View object; the row position
                // is not passed on.
                replace(R.id.main_newscontent, new NewsDetailsFragment(view));
                Main.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
    }

    /**
     * Replaces the content of the given container and adds the step to the back stack, so Back
     * returns to this list; the commit is queued rather than run at once.
     */
    protected void replace(int layout, Fragment fragment) {
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        beginTransaction.replace(layout, fragment).addToBackStack(null)
                .commit();
    }

    private void initDate() {
        for (int i = 0; i < title.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", title[i]);
            map.put("image", image[i]);
            list.add(map);
        }

    }

}
