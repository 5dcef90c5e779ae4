/*
 * Shows a MyListView from the news_message layout, calls WebApp.Message() with the attached
 * activity on every onCreateView, and opens NewsDetailsFragment on the back stack when a row is
 * tapped. The view is inflated anew each time. fragmentManager is taken from the manager holding
 * this fragment before initView wires the listener, so replace() has a manager by the first tap.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.cyvato.huairouapp.myview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class FragmentMessage extends Fragment {
    private ArrayList<HashMap<String, String>> list;
    /**
     * Static and shared by all instances; it is the activity from the latest onAttach, and it is
     * used for WebApp and for the slide animations.
     */
    private static Activity Main;
    private String[] title = { "宝山镇全面启动节俭养德全民节约活动", "北京全面启动全民节约活动",
            "上海全面启动节俭养德活动", "节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动" };
    private String[] time = { "2014-7-7 10:36:24", "2014-7-7 12:52:23",
            "2014-7-10 5:23:21", "2014-7-11 21:22:56", "2014-7-16 11:42:22" };
    private String[] content = { "为达dsalf法是的发的辅导费俺是",
            "撒地方速达fasdgasd是否时", "sdagsdgsh动出来的倒计时",
            "是的速达看撒的发生撒的地步时短发阿斯蒂芬飞", "当官的范德萨到飞吗lc的松动出来的倒计时" };
    private View mView;
    private MyListView mMessageContent;
    private FragmentManager fragmentManager;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Main = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.news_message, null);
        // Must be set before initView runs, since the item listener created there calls replace(),
        // which uses it.
        fragmentManager = getFragmentManager();
        initView();
        return mView;
    }

    private void initView() {
        mMessageContent = (MyListView) mView.findViewById(R.id.news_message_content);
        new WebApp(Main).Message();
        mMessageContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                replace(R.id.main_newscontent, new NewsDetailsFragment(view));
                // Requests the platform slide animations from the host activity right after the
                // transaction is committed.
                Main.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
    }

    /**
     * Adds the swap to the back stack with no name, so Back brings the message list back.
     */
    protected void replace(int layout, Fragment fragment) {
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        beginTransaction.replace(layout, fragment).addToBackStack(null)
                .commit();
    }
    
     private void initDate() {
     for (int i = 0; i < title.length; i++) {
     HashMap<String, String> map = new HashMap<String, String>();
     map.put("title",title[i]);
     map.put("time",time[i]);
     map.put("content",content[i]);
     list.add(map);
     }
     }

}
