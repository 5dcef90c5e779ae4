/*
 * Shows a list in a MyListView from the news_community layout and opens NewsDetailsFragment when a
 * row is tapped. The root view is kept in mView across onCreateView calls, so it is inflated only
 * once and is detached from any old parent before it is returned again. WebApp.Community() is
 * called with the stored activity from onResume, and also from setUserVisibleHint whenever the
 * fragment is reported visible after an activity has been stored. The item listener depends on
 * fragmentManager, which onCreateView sets before the list can be tapped.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.CommunityAdapter;
import com.cyvato.huairouapp.myview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

// 社区资讯 界面
@SuppressLint("InflateParams")
public class FragmentCommunity extends Fragment {
    private Context mContext;
    private CommunityAdapter mAdapter;
    private MyListView mCommunityContent;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Static, so every instance of this class shares it: it holds the activity passed to whichever
     * instance attached last, and onDetach does not clear it.
     */
    private static Activity Main;
    private String[] title = { "fff宝山镇全面启动节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动",
            "宝山镇全面启动节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动",
            "宝山镇全面启动节俭养德全民节约活动" };
    private int[] image = { R.drawable.image1, R.drawable.image5,
            R.drawable.image2, R.drawable.image3, R.drawable.image4,
            R.drawable.image6 };
    private FragmentManager fragmentManager;
    private View mView;

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach runs; setUserVisibleHint, onResume and the item listener
        // all read it.
        Main = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("Community.isVisibleToUser = " + isVisibleToUser);
        // A pager can set the hint before the first onAttach; onResume loads the list then.
        if (Main == null) {
            return;
        }
        Toast.makeText(Main, "Community.isVisibleToUser = " + isVisibleToUser,
                Toast.LENGTH_LONG).show();
        // A false hint only logs and shows the toast; the lookup and the WebApp call below run
        // only when the fragment becomes visible.
        if (isVisibleToUser) {
            // mView is null until the first onCreateView, so the lookup is skipped then, and
            // onCreateView finds the list itself.
            if (mView != null) {
                mCommunityContent = (MyListView) mView
                        .findViewById(R.id.community_content);
            }
            fragmentManager = getFragmentManager();
            new WebApp(Main).Community();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // This runs on every resume, so for one showing WebApp.Community() can be called both here
        // and from setUserVisibleHint.
        new WebApp(Main).Community();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        // On a later onCreateView, such as after the view was destroyed while the fragment stayed
        // on the back stack, the same view object is reused instead of a new one being inflated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.news_community, null);
        }
        /**
         * 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
         */
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeView(mView);
        }
        mCommunityContent = (MyListView) mView.findViewById(R.id.community_content);
        fragmentManager = getFragmentManager();
        mContext = getActivity().getApplicationContext();
        mCommunityContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Passes the clicked row view itself to NewsDetailsFragment; position and id are
                // unused.
                replace(R.id.main_newscontent, new NewsDetailsFragment(view));
                Main.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
        return mView;
    }

    /**
     * Swaps whatever is in the given container for the fragment and records the step on the back
     * stack with no name, so Back returns to this list; commit only schedules the transaction,
     * which the manager runs later on the main thread.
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
