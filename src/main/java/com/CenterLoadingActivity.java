/*
 * Shows a loading layout, then on every resume reads the int extra "newFlag" and forwards to
 * MainActivity with a remapped "flag" extra, finishing itself with a slide animation. The replace
 * helper runs fragment transactions through mFragmentManager, which is only assigned in onResume,
 * so replace needs a resume to have run first.
 */
package com;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;

public class CenterLoadingActivity extends FragmentActivity {
	private FragmentManager mFragmentManager;
	/**
	 * Static, so it is shared by every instance and holds the value read by the latest onResume.
	 */
	public static int newFlag=0;
	public Intent intentMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centerloading_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not once in onCreate; the launching intent must carry extras with
		// this key.
		newFlag=this.getIntent().getExtras().getInt("newFlag");
		mFragmentManager = getSupportFragmentManager();
		// The sleep runs on its own thread and onResume does not wait for it, so the forwarding
		// below happens straight away.
		new Thread(){
			public void run() {
				try {
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		intentMain=new Intent(this,MainActivity.class);
		// newFlag maps to flag as 0→1, 1→3, 2→4, 3→2; for example newFlag 3 opens MainActivity
		// with flag 2.
		switch (newFlag) {
		case 0:
			intentMain.putExtra("flag", 1);
			startActivity(intentMain);
			finish();
			// Called after finish so the exit and the next screen's entry use the slide
			// animations; only applied from API 16.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 1:
			intentMain.putExtra("flag", 3);
			startActivity(intentMain);
			finish();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 2:
			intentMain.putExtra("flag", 4);
			startActivity(intentMain);
			finish();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 3:
			intentMain.putExtra("flag", 2);
			startActivity(intentMain);
			finish();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		// Any other value forwards nothing and leaves this activity open on the loading layout.
		default:
			break;
		}
	}

	/**
	 * 替换Fragment
	 * 
	 * @param layout
	 *            显示的layout
	 * @param mFragment
	 *            替换对应的fragment实例
	 * @param ifAddStack
	 *            是否添加到回退栈（是否执行addToBackStack）
	 */
	protected void replace(int layout, Fragment mFragment, boolean ifAddStack) {
		Fragment f = new Fragment();
		System.out.println("------------" + f.toString());
		// With ifAddStack true the container's content is replaced and Back can undo it; with
		// false the fragment is added over what is already there, with no back-stack entry.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// 如果要添加到回退栈
		if (ifAddStack) {
			transaction.replace(layout, mFragment).addToBackStack(null)
					.commit();
		} else {
			transaction.add(layout, mFragment).commit();
		}
	}
}
