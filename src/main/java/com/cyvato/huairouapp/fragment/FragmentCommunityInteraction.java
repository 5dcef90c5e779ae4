/*
 * Shows the community_interaction layout with a list, a vote button and an image button, and calls
 * WebApp.CommunityInteraction() with the attached activity each time the view is created. The
 * image button starts MainActivity with the extra "flag" set to 6. The vote button, through this
 * class's onClick, replaces R.id.main_newscontent with a VoteFragment on the back stack. The view
 * is inflated anew on every onCreateView.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.adapter.LvyouAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentCommunityInteraction extends Fragment implements
        View.OnClickListener {
    private ListView mListView;
    private ArrayList<HashMap<String, String>> mList;
    private LvyouAdapter mAdapter;
    private String[] title = new String[] { "放大的了不能打开我大概", "士大夫撒范德萨发文本",
            "是的发送到广泛地", "是打工大方白癜风", "是的发送到" };
    private View mView;
    private Button mVoteButton;
    private Context context;
    private FragmentManager mFragmentManager;
    /**
     * Static and shared by all instances; it holds the activity from the latest onAttach and is
     * the context for the MainActivity intent and for WebApp.
     */
    private static Activity main;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.community_interaction, null);
        context = getActivity().getApplicationContext();
        // This is the activity's own manager, not the one holding this fragment, so replace()
        // swaps R.id.main_newscontent in the activity even when this fragment sits inside
        // FragmentInterFlow's child manager.
        mFragmentManager=getActivity().getSupportFragmentManager();
        initView();
        return mView;
    }

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.community_list);
        mVoteButton = (Button) mView.findViewById(R.id.community_vote);
        
        // 自定义内容投稿的button监听方法
        ImageView imageBtn=(ImageView) mView.findViewById(R.id.image_button);
        imageBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(main,
                        MainActivity.class);
                intent.putExtra("flag", 6);
                main.startActivity(intent);
            }
        });
        new WebApp(main).CommunityInteraction();
        // Only the vote button registers this class as its listener, so onClick sees only that id.
        mVoteButton.setOnClickListener(this);

    }

    private void initData() {
        for (int i = 0; i < title.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", title[i]);
            mList.add(map);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 跳转到投票界面
        case R.id.community_vote:
            replace(R.id.main_newscontent, new VoteFragment());
            break;
        default:
            break;
        }
    }

    /**
     * Adds the replacement to the back stack with no name, so Back restores the previous content
     * of the container.
     */
    protected void replace(int layout, Fragment fragment) {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        beginTransaction.replace(layout, fragment).addToBackStack(null).commit();
    }
}
