/*
 * Shows one content page at a time in the main_newscontent container, under a title bar, beside a
 * side menu that can be dragged open and lists the app's sections. onCreate first picks the logo
 * images and menu labels from WebApp.whatActivityMain. It then reads the int extra "flag" and
 * either adds the matching fragment or starts the matching activity. A menu tap either adds a
 * fragment in place or, depending on the static inside flag that all instances share, restarts
 * through CenterLoadingActivity with a "newFlag" extra and finishes this screen. Sections that
 * need an account check MyApplication.isLogin and show a login dialog when it is 0, and drag
 * progress from DragLayout drives the panel animation in animate.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CenterLoadingActivity;
import com.WebApp;
import com.nineoldandroids.view.ViewHelper;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.animtabs.FragmentNewNews;
import com.cyvato.huairouapp.fragment.ApplyMessageFragment;
import com.cyvato.huairouapp.fragment.DeclareFragment;
import com.cyvato.huairouapp.fragment.FragmentApply;
import com.cyvato.huairouapp.fragment.FragmentInterFlow;
import com.cyvato.huairouapp.fragment.FragmentInterFlowNeighbor;
import com.cyvato.huairouapp.fragment.FragmentNearAgricola;
import com.cyvato.huairouapp.fragment.FragmentSalse;
import com.cyvato.huairouapp.fragment.FragmentService;
import com.cyvato.huairouapp.fragment.FragmentSpeedy;
import com.cyvato.huairouapp.fragment.FragmentTravel;
import com.cyvato.huairouapp.fragment.InhabitantPostFragment;
import com.cyvato.huairouapp.fragment.PropertyServiceFragment;
import com.cyvato.huairouapp.fragment.UserMessageFragment;
import com.cyvato.huairouapp.fragment.UserNeiMessageFragment;
import com.cyvato.huairouapp.fragment.UserOrganizingDataFragment;
import com.cyvato.huairouapp.fragment.UserShopAMessageFragment;
import com.cyvato.huairouapp.fragment.UserShopMessageFragment;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.main.UserActivity;
import com.cyvato.huairouapp.mydialog.Effectstype;
import com.cyvato.huairouapp.mydialog.NiftyDialogBuilder;
import com.cyvato.huairouapp.newtype.DragLayout;
import com.cyvato.huairouapp.streetdb.MyStreetFragment;
import com.cyvato.huairouapp.wxpay.WXPayActivity;

/**
 * 四级页面
 * 
 * 下拉的侧滑菜单
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends FragmentActivity {

	/**
	 * Drawer layout found in initDragLayout; every branch of the menu listener calls dl.close(),
	 * so it must be assigned before the user can tap an entry.
	 */
	private DragLayout dl;
	
	/**
	 * Menu list; the listener matches tap positions 0 to 6 against the order of the label arrays
	 * built in initView.
	 */
	private ListView lv;
	
	/**主fragment*/
	private FragmentManager mFragmentManager;

	/**
	 * 设置左侧listview是否在主界面，如果在返回false，反之
	 */
	public static boolean inside = true;

	/**
	 * Login prompt builder shared by the menu listener and the flag switch; each logged-out branch
	 * sets every option and both click handlers again before show.
	 */
	private NiftyDialogBuilder dialog;
	/**
	 * Flip animation passed to withEffect each time the login dialog is shown.
	 */
	private Effectstype effect;

	private MyApplication app;

	public Intent centerIntent;// 侧滑菜单不在主界面时的跳转
	private Intent intent;// 获取四级页面传过来的值
	private int flag; // 被传过来的值
	public static RelativeLayout mMainTitle;
	/**
	 * Filled from the "streetName" extra only when flag is 14; because the field is static, in any
	 * other case it keeps whatever value an earlier instance stored.
	 */
	public static String streetName;
	
	/** This instance's title view. */
	public TextView mTitleName;

	/**
	 * Order matters: setContentView must run before initView looks up views and may add the first
	 * fragment, and the drag listener is attached after that.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = MyApplication.getInstance();
		initView();// 初始化控件和三级界面跳到四级界面中的fragment
		initDragLayout();// 初始化拉拽布局
	}

	private void showInfo(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Works in three steps: chooses logos and menu labels by the value of WebApp.whatActivityMain,
	 * wires the menu taps, then opens the page selected by the incoming flag. A what value other
	 * than 1 or 2 leaves both images unchanged and the list without an adapter.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		ImageView iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon_left);
		int what = WebApp.whatActivityMain();
		if (what == 1) {

			// setBackground exists only from API 16 (JELLY_BEAN); older devices get the same
			// drawable through setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

				iv_bottom.setBackground(getResources().getDrawable(
						R.drawable.ic_launcher4));
				iv_icon.setBackground(getResources().getDrawable(
						R.drawable.ic_launcher4));
			} else {
				iv_bottom.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_launcher4));
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_launcher4));
			}

		} else if (what == 2) {

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

				iv_bottom.setBackground(getResources().getDrawable(
						R.drawable.sjslogo));
				iv_icon.setBackground(getResources().getDrawable(
						R.drawable.sjslogo));
			} else {
				iv_bottom.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sjslogo));
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sjslogo));
			}

		}
		effect = Effectstype.Flipv;
		dialog = NiftyDialogBuilder.getInstance(MainActivity.this);
		mTitleName = (TextView) findViewById(R.id.title_name);

		// Used by replace and removeFragment, so it must be set before the flag switch below calls
		// replace.
		mFragmentManager = getSupportFragmentManager();

		lv = (ListView) findViewById(R.id.lv);

		/** 获得所有传过来的intent */
		intent = getIntent();
		// Built once and reused: each menu branch that leaves this screen writes its own newFlag
		// value into this same intent (0, 1, 2 or 3) before starting it.
		centerIntent = new Intent(this, CenterLoadingActivity.class);

		// When the caller sets no "flag" extra this is -1, which falls to the default branch and
		// leaves the container empty.
		flag = intent.getIntExtra("flag", -1);
		System.out.println(flag);

		// With what 1 there are seven labels, the last being travel; with what 2 there are six, so
		// position 6 can only occur for what 1. The listener's case numbers index these arrays, so
		// reordering the labels changes which page a tap opens.
		if (what == 1) {
			String[] data = { "生活服务", "新闻资讯", "交流互动", "便捷服务", "社区建言",
					"用户中心", "怀柔旅游" };
			lv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text,
					data));

		} else if (what == 2) {
			String[] data = { "生活服务", "资讯服务", "交流互动", "便捷服务", "社区建言",
					"用户中心" };
			lv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text,
					data));
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				// While inside is true the page is added here and inside becomes false. The next
				// tap on entry 0, 1, 2 or 6 then passes newFlag to CenterLoadingActivity and
				// finishes this screen instead of adding another fragment. Since the field is
				// static, the false value persists into later MainActivity instances.
				case 0: // 生活服务
					// 判断是否在主界面，如果在不进行页面的跳转，如果不在，更换布局
					if (inside) {
						replace(R.id.main_newscontent, new FragmentService(),
								false);
						inside = false;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						mTitleName.setText("生活服务");
						dl.close();

					} else {

						// newFlag 0 stands for this entry; the loading activity receives it
						// together with any value left in the intent by earlier taps.
						centerIntent.putExtra("newFlag", 0);
						startActivity(centerIntent);
						MainActivity.this.finish();
						// Called right after startActivity and finish, so the slide-in-left and
						// slide-out-right pair applies to this switch of activities.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						dl.close();
					}

					break;

				case 1: // 新闻资讯
					if (inside) {
						Fragment  fragmentNewNews = new FragmentNewNews();
						replace(R.id.main_newscontent, fragmentNewNews,
								false);
						inside = false;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						// The same fragment gets a different title per variant: what 1 labels it
						// 新闻资讯 and what 2 labels it 资讯服务, matching the menu arrays.
						if (what == 1)
							mTitleName .setText("新闻资讯");
						else if (what == 2) {
							mTitleName.setText("资讯服务");
						}
						dl.close();
					} else {
						centerIntent.putExtra("newFlag", 1);
						startActivity(centerIntent);
						MainActivity.this.finish();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						dl.close();
					}

					break;
				case 2: // 交流互动
					if (inside) {
						// Here inside is cleared before the add rather than after; the order has
						// no effect because replace does not read the field.
						inside = false;
						replace(R.id.main_newscontent,
								new FragmentInterFlow(), false);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						mTitleName.setText("交流互动");
						dl.close();

					} else {
						centerIntent.putExtra("newFlag", 2);
						startActivity(centerIntent);
						MainActivity.this.finish();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						dl.close();
					}

					break;
				case 3: // 便捷服务
					// This entry neither reads nor changes inside, so each tap adds another
					// FragmentSpeedy to the container alongside whatever is already there.
					replace(R.id.main_newscontent, new FragmentSpeedy(), false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						overridePendingTransition(
								android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
					}
					mTitleName.setText("便捷服务");
					dl.close();
					break;
				case 4: // 社区建言
					// A logged-out user (isLogin 0) gets the login dialog. Its login button opens
					// LoginActivity, and its cancel button only closes the dialog and keeps this
					// screen.
					if (MyApplication.isLogin == 0) {
						dialog.withTitle("请登录").withTitleColor("#FFFFFF")
								.withDividerColor("#11000000")
								.withMessage("还未登陆 登陆后才能进行后续操作")
								.withMessageColor("#FFFFFF")
								.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
								.isCancelableOnTouchOutside(false)
								.withDuration(700).withEffect(effect)
								.withButton1Text("登陆").withButton2Text("取消")
								.setCustomView(R.layout.custom_view,
										MainActivity.this)
								.setButton1Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent in = new Intent(
												MainActivity.this,
												LoginActivity.class);
										startActivity(in);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
											overridePendingTransition(
													android.R.anim.slide_in_left,
													android.R.anim.slide_out_right);
										}

										dialog.cancel();

									}
								})
								.setButton2Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								}).show();
					} else {
						replace(R.id.main_newscontent, new FragmentApply(),
								false);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						mTitleName.setText("社区建言");
					}
					// The drawer closes in both outcomes, whether the dialog was shown or the
					// fragment was added.
					dl.close();
					break;

				case 5:// 用户中心
					// Same login check as entry 4, but here cancel also finishes this activity. A
					// logged-in user gets UserActivity started on top; this screen stays
					// underneath with its title changed.
					if (MyApplication.isLogin == 0) {
						dialog.withTitle("请登录").withTitleColor("#FFFFFF")
								.withDividerColor("#11000000")
								.withMessage("还未登陆 登陆后才能进行后续操作")
								.withMessageColor("#FFFFFF")
								.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
								.isCancelableOnTouchOutside(false)
								.withDuration(700).withEffect(effect)
								.withButton1Text("登陆").withButton2Text("取消")
								.setCustomView(R.layout.custom_view,
										MainActivity.this)
								.setButton1Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent in = new Intent(
												MainActivity.this,
												LoginActivity.class);
										startActivity(in);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
											overridePendingTransition(
													android.R.anim.slide_in_left,
													android.R.anim.slide_out_right);
										}

										dialog.cancel();

									}
								})
								.setButton2Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.cancel();
										MainActivity.this.finish();
									}
								}).show();
					} else {
						Intent in = new Intent(MainActivity.this,
								UserActivity.class);
						startActivity(in);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							overridePendingTransition(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						}
						mTitleName.setText("用户中心");
					}
					dl.close();

					break;
				case 6: 		///怀柔旅游
					// Travel also needs a login. The login button adds position=Apply to the
					// LoginActivity intent and cancel finishes this screen. Once logged in, the
					// same inside rule as entries 0 to 2 applies, using newFlag 3.
					if (MyApplication.isLogin == 0) {
						dialog.withTitle("请登录").withTitleColor("#FFFFFF")
								.withDividerColor("#11000000")
								.withMessage("还未登陆 登陆后才能进行后续操作")
								.withMessageColor("#FFFFFF")
								.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
								.isCancelableOnTouchOutside(false)
								.withDuration(700).withEffect(effect)
								.withButton1Text("登陆").withButton2Text("取消")
								.setCustomView(R.layout.custom_view,
										MainActivity.this)
								.setButton1Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent in = new Intent(
												MainActivity.this,
												LoginActivity.class);
										in.putExtra("position", "Apply");
										startActivity(in);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
											overridePendingTransition(
													android.R.anim.slide_in_left,
													android.R.anim.slide_out_right);
										}
										dialog.cancel();
									}
								})
								.setButton2Click(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.cancel();
										MainActivity.this.finish();
									}
								}).show();
					} else {
						if (inside) {
							replace(R.id.main_newscontent,
									new FragmentTravel(), false);
							inside = false;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								overridePendingTransition(
										android.R.anim.slide_in_left,
										android.R.anim.slide_out_right);
							}
							mTitleName.setText("怀柔旅游");
							dl.close();
						} else {
							centerIntent.putExtra("newFlag", 3);
							startActivity(centerIntent);
							MainActivity.this.finish();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								overridePendingTransition(
										android.R.anim.slide_in_left,
										android.R.anim.slide_out_right);
							}
							dl.close();
						}

					}
					break;
				}

			}

		});

		
		// 根据传入的flag显示对应页面

		switch (flag) {
		// Values 1 to 6 load the same pages as the menu entries, and higher values open single
		// pages. Values 7, 19 and 27 to 29, and any unlisted value, do nothing. Only case 1 sets
		// inside to false, and only cases 1 and 2 write WebApp.whatPage.
		case 1:// 生活服务
			WebApp.whatPage = 1;
			inside = false;
			replace(R.id.main_newscontent, new FragmentService(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			mTitleName.setText("生活服务");
			break;
		case 2:// 怀柔旅游
			WebApp.whatPage = 2;
			replace(R.id.main_newscontent, new FragmentTravel(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			mTitleName.setText("怀柔旅游");
			break;
		case 3:// 新闻资讯
			replace(R.id.main_newscontent, new FragmentNewNews(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			if (what == 1) {
				mTitleName.setText("新闻资讯");
			} else if (what == 2) {
				mTitleName.setText("资讯服务");
			}
			break;
		case 4:// 交流互动
			replace(R.id.main_newscontent, new FragmentInterFlow(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			mTitleName.setText("交流互动");
			break;
		case 5:// 便捷服务
			replace(R.id.main_newscontent, new FragmentSpeedy(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			mTitleName.setText("便捷服务");
			break;
		case 6:// 社区建言
			// When logged out the dialog is shown, and the suggestion fragment below is still
			// added and titled. The dialog's login button adds position=Apply, and its cancel
			// button finishes the activity.
			if (MyApplication.isLogin == 0) {
				dialog.withTitle("请登录").withTitleColor("#FFFFFF")
						.withDividerColor("#11000000")
						.withMessage("还未登陆 登陆后才能进行后续操作")
						.withMessageColor("#FFFFFF")
						.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
						.isCancelableOnTouchOutside(false).withDuration(700)
						.withEffect(effect).withButton1Text("登陆")
						.withButton2Text("取消")
						.setCustomView(R.layout.custom_view, MainActivity.this)
						.setButton1Click(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent in = new Intent(MainActivity.this,
										LoginActivity.class);
								in.putExtra("position", "Apply");
								startActivity(in);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									overridePendingTransition(
											android.R.anim.slide_in_left,
											android.R.anim.slide_out_right);
								}
								dialog.cancel();

							}
						}).setButton2Click(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
								MainActivity.this.finish();
							}
						}).show();
			}
			replace(R.id.main_newscontent, new FragmentApply(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			mTitleName.setText("社区建言");
			break;		

		case 8:
			// Adds FragmentSalse without setting a title, so the title view keeps the text it had.
			replace(R.id.main_newscontent, new FragmentSalse(), false);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 9:// 修改密码
			mTitleName.setText("修改密码");
			// EditPassActivity is passed where a Fragment is required, so it is a Fragment
			// subtype.
			replace(R.id.main_newscontent, new EditPassActivity(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 10:// 社区建言
			mTitleName.setText("社区建言");
			replace(R.id.main_newscontent, new FragmentApply(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 11:// 我的邻居
			mTitleName.setText("我的邻居");
			replace(R.id.main_newscontent, new FragmentInterFlowNeighbor(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 12:// 我的收藏
			mTitleName.setText("我的收藏");
			// Same fragment class as case 11; only the title text differs.
			replace(R.id.main_newscontent, new FragmentInterFlowNeighbor(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 13:// 修改昵称
			mTitleName.setText("修改昵称");
			replace(R.id.main_newscontent, new EditNameFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 14:// 街道信息
			mTitleName.setText("选择社区");
			// Read before the fragment is added, so streetName already holds this launch's value
			// when MyStreetFragment is created.
			streetName = getIntent().getStringExtra("streetName");
			replace(R.id.main_newscontent, new MyStreetFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
				
		case 15:// 特色销售
			// Hands off to SaleActivity and finishes, so nothing is added to the container and
			// this screen does not remain behind it.
			Intent saleIntent = new Intent(this, SaleActivity.class);
			startActivity(saleIntent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			finish();
				
			break;		

		case 16:// 物业服务
			mTitleName.setText("物业服务");
			replace(R.id.main_newscontent, new PropertyServiceFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;

		case 17:// 物业服务-事件申报
			mTitleName.setText("事件申报");
			replace(R.id.main_newscontent, new DeclareFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 18:
			// 调用微信支付
			mTitleName.setText("支付测试");
			// Starts WXPayActivity without finishing, so returning shows this screen titled 支付测试
			// with an empty container. This local intent hides the intent field only inside this
			// case.
			Intent intent = new Intent(MainActivity.this, WXPayActivity.class);
			startActivity(intent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 20:// 景区周边
			mTitleName.setText("景区周边");
			replace(R.id.main_newscontent, new FragmentNearAgricola(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 21:// 站内消息
			mTitleName.setText("站内消息");
			replace(R.id.main_newscontent, new UserMessageFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 22:// 友邻留言
			mTitleName.setText("友邻留言");
			replace(R.id.main_newscontent, new UserNeiMessageFragment(), false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 23:// 给我的留言
			mTitleName.setText("给我的留言");
			replace(R.id.main_newscontent, new UserShopMessageFragment(),
					false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 24:// 评论
			mTitleName.setText("给我的评论");
			replace(R.id.main_newscontent, new UserShopAMessageFragment(),
					false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 25:// 完善资料
			mTitleName.setText("完善资料");
			replace(R.id.main_newscontent, new UserOrganizingDataFragment(),
					false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 26:// 社区居民申请
			mTitleName.setText("社区居民申请");
			replace(R.id.main_newscontent, new InhabitantPostFragment(),
					false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case 30:// 信息
			mTitleName.setText("信息");
			replace(R.id.main_newscontent, new ApplyMessageFragment(),
					false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		// Unknown flags leave the title and container as the layout created them; the menu still
		// works.
		default:
			break;
		}

	}

	/**
	 * 页面跳转
	 * 
	 * @param layout
	 *            放置fragment的容器ID
	 * @param fragment
	 *            想要跳转到的fragment
	 * @param addToBackStack
	 *            是否替换并添加到回退栈中，否则直接添加
	 */
	protected void replace(int layout, Fragment fragment,
			boolean addToBackStack) {
		Fragment old = new Fragment();
		System.out.println("------------" + old.toString());
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// With addToBackStack true, the fragments in the container are swapped out and Back can
		// undo the change. With false, the new fragment is added beside any already there and no
		// back-stack entry is made; every call in this class passes false. commit schedules the
		// transaction rather than running it at once, and it throws IllegalStateException if used
		// after the activity's state has been saved.
		if (addToBackStack) {
			ft.replace(layout, fragment).addToBackStack(null).commit();
		} else {
			ft.add(layout, fragment).commit();
		}
	}

	protected void removeFragment(int layout, Fragment fragment,
			boolean addToBackStack) {
		// Removes the given fragment from whichever container holds it, in one committed
		// transaction. The layout argument is not read, and both values of addToBackStack take the
		// same path with no back-stack entry.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (addToBackStack) {
			ft.remove(fragment).commit();
		} else {
			ft.remove(fragment).commit();
		}
	}

	/**
	 * 初始化拉拽菜单
	 * 
	 */
	private void initDragLayout() {
		// Must run after setContentView. The listener forwards each drag step to animate, while
		// open, close, clone and finalize only print a marker to standard output.
		dl = (DragLayout) findViewById(R.id.dl);

		dl.setDragListener(new DragLayout.DragListener() {

			@Override
			protected Object clone() throws CloneNotSupportedException {
				System.out.println("++++++CLONE");
				return super.clone();
			}

			@Override
			protected void finalize() throws Throwable {
				System.out.println("+++++FINALIZE");
				super.finalize();
			}

			@Override
			public void onOpen() {
				System.out.println("++++++OPEN");
			}

			@Override
			public void onClose() {

				System.out.println("++++++CLOSE");
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrag(float percent) {
				animate(percent);
			}

		});
	}

	/**
	 * 抽屉效果的实现实现类，如果有什么动画要执行，可以写在里面
	 * 
	 * @param percent
	 */
	@SuppressLint("NewApi")
	private void animate(float percent) {

		// The panels are fetched from the DragLayout on every call, so the width used below is the
		// menu's current measured width.
		ViewGroup vg_left = dl.getVg_left();
		ViewGroup vg_main = dl.getVg_main();

		// The main panel shrinks linearly as the menu opens: percent 0 gives scale 1, 0.5 gives
		// 0.85, and 1 gives 0.7.
		float mainScale = 1 - 0.3f * percent;

		ViewHelper.setScaleX(vg_main, mainScale);
		ViewHelper.setScaleY(vg_main, mainScale);

		// 平移
		ViewHelper.setTranslationX(vg_left, -vg_left.getWidth() / 2.2f
				+ vg_left.getWidth() / 2.2f * percent);
		// The translation just above starts the menu offset left by width/2.2 and reaches 0 at
		// percent 1. For a width of 440 at percent 0.5 it gives -200 + 100 = -100. Over the same
		// range scale runs from 0.5 to 1 and alpha from 0 to 1, so at 0.5 the menu is
		// three-quarters size and half transparent.
		ViewHelper.setScaleX(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setScaleY(vg_left, 0.5f + 0.5f * percent);
		ViewHelper.setAlpha(vg_left, 1f * percent);

	}

	@Override
	public void onBackPressed() {
		// The transition is set before super.onBackPressed, which may pop a fragment or finish the
		// activity. No transaction made by replace in this class adds a back-stack entry, so Back
		// does not undo those additions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		super.onBackPressed();
	}

}
