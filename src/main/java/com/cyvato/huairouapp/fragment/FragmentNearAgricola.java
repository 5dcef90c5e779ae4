/*
 * Shows the near_agricola layout and, on every onCreateView, finds its list view and calls
 * WebApp.NearScenic() with the attached activity. This class sets no item listener on the list.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.WebApp;
import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentNearAgricola extends Fragment {
    /**
     * Static, so all instances share the activity from the latest onAttach, which initView hands
     * to WebApp.
     */
    private static Activity Main;
    private View mView;
    private ListView mListview;
    private ArrayList<HashMap<String, Object>> list;
    private String[] title = new String[] { "玉莲农家乐", "怀柔农家乐", "宝山镇全面启动节俭养德全民节约活动",
            "宝山镇全面启动节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动" };
    private int[] image = { R.drawable.image1, R.drawable.image5,
            R.drawable.image2, R.drawable.image3, R.drawable.image4,
            R.drawable.image6 };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Main = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.near_agricola, null);
        initView();
        return mView;
    }

    private void initView() {
        // Needs mView to be already inflated in onCreateView; the list is looked up before the
        // WebApp call.
        mListview = (ListView) mView.findViewById(R.id.near_agricola_listview);
        new WebApp(Main).NearScenic();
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
