/*
 * Talks to the app's web server for every screen. A public method reads the screen's fields,
 * builds RequestParams and hands them with an action name to post(). post() adds the logged-in
 * user, sends the request and passes only answers whose state is 1 to an Answer, which binds the
 * data into views of the activity the WebApp was built with. Static fields carry state between
 * screens and calls: the user kept by the login methods, GUID for the item on screen, saleGuid for
 * the shop item being edited and KIND for a new merchant. Methods that read GUID or saleGuid need
 * an earlier call that set them, and each binding looks up its views only when the answer arrives.
 */
package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.adapter.AgricolaAdapter;
import com.cyvato.huairouapp.adapter.CommentAdapter;
import com.cyvato.huairouapp.adapter.CommunityAdapter;
import com.cyvato.huairouapp.adapter.HusbandmanAdapter;
import com.cyvato.huairouapp.adapter.ScenicAdapter;
import com.cyvato.huairouapp.adapter.TravleAdapter;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;
import com.cyvato.huairouapp.fragment.InhabitantPostFragment;
import com.cyvato.huairouapp.fragment.ServiceDetail;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.main.UserActivity;
import com.cyvato.huairouapp.menu.PopupMenu;
import com.cyvato.huairouapp.util.HuairouClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's client of its web server: each method sends one request to Domain + "/Home/Mobile/"
 * + the method's action and, when the answer comes, binds it into the calling screen's views.
 */
public class WebApp {

	/** The server, read once: the system property huairou.domain, else this machine. */
	public static String Domain = System.getProperty("huairou.domain",
			"http://localhost:8080");
	/** The app variant: 1 Huairou, 2 SJS. */
	public static int whatActivity = 1;
	/** Merchant category of AddSaleActivity: "0" living, "1" travel, "2" farm stay. */
	public static String KIND;
	/** The life-service or travel item on screen. */
	public static String GUID;
	/** Picture URLs of the item EditSale or EditDeclar loaded last. */
	public static ArrayList<String> ImagePath;
	/** The user centre that User() and UpPhoto() bind to. */
	public static Activity pullContext;
	/** 1 life services, 2 travel. */
	public static int whatPage;
	/** The logged-in user's community. */
	public static String streetString;
	/** The logged-in user, kept by Login. */
	public static String userGuid, userName;

	/**
	 * The screen that every view lookup, toast, preference read and intent uses. Answers bind into
	 * it, so a WebApp should be built by the activity that shows the target views.
	 */
	private Activity activity;
	/**
	 * Set only by the two-argument constructor. LifeService, Scenic and Agricola use it or hand it
	 * on, so those methods expect that constructor.
	 */
	private FragmentManager fragmentManager;

	public WebApp(Activity activity) {
		this.activity = activity;
	}

	public WebApp(Activity activity, FragmentManager fragmentManager) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Reports the app variant. Community, Husbandman and Message pick their category names by it:
	 * 2 against any other value.
	 */
	public static int whatActivityMain() {
		return whatActivity;
	}

	/** What to do with an answer whose state is 1. */
	private abstract static class Answer {
		/**
		 * May throw any Exception, so bindings can call throwing JSON methods; post() catches it
		 * and shows the data-error toast instead.
		 */
		abstract void ok(JSONObject response) throws Exception;
	}

	/**
	 * Posts params (with the logged-in user) to the action; an answer whose state is 1 goes to
	 * answer, any other answer's msg is toasted.
	 */
	private void post(String action, RequestParams params, final Answer answer) {
		// The user's guid goes with every request once a login has set it, so no method needs a
		// user parameter; before login the server gets none.
		if (userGuid != null) {
			params.put("userguid", userGuid);
		}
		HuairouClient.post(Domain + "/Home/Mobile/" + action, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						// optInt gives 0 when state is missing or not a number, so such an answer
						// counts as refused and only its msg (empty if absent) is shown.
						if (response.optInt("state") != 1) {
							toast(response.optString("msg"));
							return;
						}
						// A binding that meets a missing data object fails here:
						// optJSONObject("data") returns null and the next optString on it throws.
						// Every such failure ends as the same data-error toast.
						try {
							answer.ok(response);
						} catch (Exception e) {
							toast("数据错误");
						}
					}

					@Override
					public void onFailure(Throwable error, JSONObject errorResponse) {
						// Runs for network errors and unsuccessful HTTP replies; the Answer never
						// runs then.
						toast("网络连接失败");
					}
				});
	}

	/**
	 * Short toasts on the bound activity; every message, from the server or local, goes through
	 * here.
	 */
	private void toast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/** Toasts the server's word. */
	private final Answer said = new Answer() {
		// Used where the only thing to do with an accepted request is show the server's message.
		void ok(JSONObject response) {
			toast(response.optString("msg"));
		}
	};

	/**
	 * Input is trimmed, so a field holding only spaces counts as empty in the length checks.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString()
				.trim();
	}

	/**
	 * optString yields an empty string for a missing key, so an absent field clears the view
	 * rather than keeping its old text.
	 */
	private void setText(int id, JSONObject data, String key) {
		((TextView) activity.findViewById(id)).setText(data.optString(key));
	}

	private static String base64(byte[] jpeg) throws UnsupportedEncodingException {
		// NO_WRAP keeps line breaks out of the Base64, so a whole photo goes as one form value;
		// the encoded bytes are pure ASCII, hence the charset.
		return new String(Base64.encode(jpeg, Base64.NO_WRAP), "US-ASCII");
	}

	/** The rows of an answer's data array, each a map of its keys. */
	private static ArrayList<HashMap<String, Object>> rows(JSONObject response) {
		// Missing or non-array data gives an empty list, so an empty answer still sets an empty
		// adapter.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			// An element that is not an object makes row null and keys() throw, which post() shows
			// as the data-error toast.
			JSONObject row = data.optJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<?> keys = row.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				// Every value, even a number or a nested object, is stored in its string form.
				// SimpleAdapter binds that form, and the ImageView binder below uses it as a URL.
				map.put(key, row.optString(key));
			}
			list.add(map);
		}
		return list;
	}

	/** A SimpleAdapter whose ImageViews show their rows' picture URLs. */
	private SimpleAdapter adapter(ArrayList<HashMap<String, Object>> list,
			int layout, String[] from, int[] to) {
		SimpleAdapter adapter = new SimpleAdapter(activity, list, layout, from, to);
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// SimpleAdapter hands each bound value's text here, and for an ImageView that text
				// is loaded as a picture URL. Returning false lets SimpleAdapter fill TextViews
				// and other views itself.
				if (view instanceof ImageView) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view);
					return true;
				}
				return false;
			}
		});
		return adapter;
	}

	/** The answer's rows into the ListView list (an empty answer leaves it empty). */
	private void list(String action, RequestParams params, final int list, final int layout,
			final String[] from, final int[] to) {
		// The ListView is looked up only when the answer arrives, so it must still be in the
		// activity's layout by then.
		post(action, params, new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(list)).setAdapter(adapter(rows(response),
						layout, from, to));
			}
		});
	}

	// ---- accounts ----

	public void Login() {
		String account = text(R.id.account_user);
		String password = text(R.id.pass_login);
		// Both fields are trimmed first, so blanks are rejected locally without a request.
		if (account.length() == 0 || password.length() == 0) {
			toast("请输入账号和密码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		post("Login", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject user = response.optJSONObject("data");
				// Auto-login keeps this user for the next start, in place of the password.
				SharedPreferences sp = activity.getSharedPreferences("loginvalue",
						Context.MODE_PRIVATE);
				// putString with null removes the key, so a login with auto-login off also forgets
				// a user kept earlier. The stored JSON is what Login(String) reads back.
				sp.edit().putString(LoginActivity.USER, sp.getBoolean(LoginActivity.AUTOLOGIN,
						false) ? user.toString() : null).commit();
				// post() and other screens read these statics; setting userGuid here is what adds
				// userguid to every later request.
				userGuid = user.optString("guid");
				userName = user.optString("name");
				streetString = user.optString("community");
				MyApplication.isLogin = 1;
				toast("登录成功");
				// The login screen closes only on success; a refusal leaves it open with the
				// server's message shown.
				activity.finish();
			}
		});
	}

	/**
	 * Auto-login: the user that a login kept (LoginActivity.USER) logs in again; UpUsers brings
	 * the name and community up to date.
	 */
	public void Login(String kept) {
		try {
			// A null or unreadable kept string throws before any field is set, and so does a
			// missing guid (getString throws). Either way the catch leaves every field unchanged.
			JSONObject user = new JSONObject(kept);
			userGuid = user.getString("guid");
			userName = user.optString("name");
			streetString = user.optString("community");
			MyApplication.isLogin = 1;
			// UpUsers must run after userGuid is set, because post() sends userguid only when it
			// is non-null. Its answer refreshes name, community, photo and message count later,
			// after this screen has closed.
			UpUsers();
			toast("登录成功");
			activity.finish();
		} catch (Exception e) {
			// None kept: the login screen stays.
		}
	}

	public void Register(String street, String community) {
		final String account = text(R.id.account_edit);
		final String password = text(R.id.pass_edit);
		if (account.length() == 0 || password.length() == 0) {
			toast("请输入账号和密码");
			return;
		}
		// The confirmation must match the new password exactly after trimming; account and
		// password are final so that the answer can save them.
		if (!password.equals(text(R.id.affirm_pass_edit))) {
			toast("两次输入的密码不一致");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		params.put("street", street);
		params.put("community", community);
		post("Register", params, new Answer() {
			void ok(JSONObject response) {
				// The login screen then finds the new account and password remembered, with
				// REMPASSWORD true, ready for the next login.
				activity.getSharedPreferences("loginvalue", Context.MODE_PRIVATE)
						.edit().putString(LoginActivity.USERNAME, account)
						.putString(LoginActivity.PASSWORD, password)
						.putBoolean(LoginActivity.REMPASSWORD, true).commit();
				toast(response.optString("msg"));
				// LoginActivity is opened before finish, so the user lands on the login screen
				// rather than on the screen below.
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
			}
		});
	}

	public void CommunityAndStreet(String street, String community) {
		RequestParams params = new RequestParams();
		params.put("street", street);
		params.put("community", community);
		post("CommunityAndStreet", params, new Answer() {
			void ok(JSONObject response) {
				// Only the community from the answer is kept; the user's other statics stay as
				// they were.
				streetString = response.optJSONObject("data").optString("community");
				toast(response.optString("msg"));
			}
		});
	}

	public void EditMiName() {
		final String name = text(R.id.account_newminame);
		if (name.length() == 0) {
			toast("请输入昵称");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("name", name);
		post("EditMiName", params, new Answer() {
			void ok(JSONObject response) {
				// userName changes only after the server accepts, so a refused rename leaves the
				// shown name as it was.
				userName = name;
				toast(response.optString("msg"));
			}
		});
	}

	public void EditPass() {
		// Reads the same pass_edit and affirm_pass_edit ids as Register's form.
		String old = text(R.id.account_oldpass);
		final String password = text(R.id.pass_edit);
		if (old.length() == 0 || password.length() == 0) {
			toast("请输入原密码和新密码");
			return;
		}
		if (!password.equals(text(R.id.affirm_pass_edit))) {
			toast("两次输入的密码不一致");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("oldpassword", old);
		params.put("password", password);
		post("EditPass", params, new Answer() {
			void ok(JSONObject response) {
				SharedPreferences sp = activity.getSharedPreferences("loginvalue",
						Context.MODE_PRIVATE);
				// The stored password is dropped only when the changed account is the one
				// remembered on the login screen, because that password no longer works. A null
				// remembered name never matches.
				if (response.optJSONObject("data").optString("account")
						.equals(sp.getString(LoginActivity.USERNAME, null))) {
					sp.edit().remove(LoginActivity.PASSWORD).commit();
				}
				toast(response.optString("msg"));
			}
		});
	}

	public void UsersComplete(String sex, String education, String politics,
			String name, String address, String houseNo, String mobile,
			String tel, String idNo, String company, String profession,
			String intro) {
		RequestParams params = new RequestParams();
		params.put("sex", sex);
		params.put("education", education);
		params.put("politics", politics);
		params.put("name", name);
		params.put("address", address);
		params.put("houseno", houseNo);
		params.put("mobile", mobile);
		params.put("tel", tel);
		params.put("idno", idNo);
		params.put("company", company);
		params.put("profession", profession);
		params.put("intro", intro);
		post("UsersComplete", params, new Answer() {
			void ok(JSONObject response) {
				// Set before MainActivity opens with flag 26, so InhabitantPostFragment sees it
				// when that screen builds.
				InhabitantPostFragment.booleanPage = true;
				toast(response.optString("msg"));
				activity.startActivity(new Intent(activity, MainActivity.class)
						.putExtra("flag", 26));
				activity.finish();
			}
		});
	}

	public void InhabitantPost(String address, String phone, String idNo,
			String remark, String idKind) {
		// Only the ID kind is checked here; empty texts go to the server, which decides on them.
		if (idKind == null) {
			toast("请选择证件类型");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("address", address);
		params.put("phone", phone);
		params.put("idno", idNo);
		params.put("remark", remark);
		params.put("idkind", idKind);
		post("InhabitantPost", params, said);
	}

	// ---- user centre ----

	public void UpUsers() {
		// The params are empty; post() adds userguid, which names the user to fetch.
		post("UpUsers", new RequestParams(), new Answer() {
			void ok(JSONObject response) {
				keepUser(response.optJSONObject("data"));
			}
		});
	}

	/** Binds user_center (pullContext): texts in tf, section menus, the avatar's picture pick. */
	public void User(Typeface tf) {
		// Shows the user already kept before any request, so the header is not blank; later
		// answers refresh it through keepUser.
		showUser();
		for (int id : new int[] { R.id.user_uk, R.id.user_ik, R.id.user_text_nei,
				R.id.user_text_messagenum, R.id.user_xm_text, R.id.user_text_shop2,
				R.id.user_xm_setting }) {
			((TextView) activity.findViewById(id)).setTypeface(tf);
		}
		// Each menu pairs item ids with string resources by index. The chosen id reaches
		// pullContext's listener, which decides what to open, e.g. 22 from 我的消息.
		menu(R.id.user_message, "我的消息", new int[] { 1, 2, 22 }, new int[] {
				R.string.MESSAGE_REMIND, R.string.INTERACTION_MESSAGE,
				R.string.INTERACTION_CODE });
		menu(R.id.user_communitypeople_button, "社区居民", new int[] { 4, 41, 42, 43 },
				new int[] { R.string.COMMUNITYPEOPLE_FRIEND,
						R.string.COMMUNITYTPEOPLE_MESSAGE,
						R.string.COMMUNITYPEOPLE_DECLEAR,
						R.string.COMMUNITYPEOPLE_APPLY });
		menu(R.id.user_shop_button, "我的店铺", new int[] { 5, 51, 501, 502, 52, 54, 53 },
				new int[] { R.string.SHOP, R.string.SHOP_EVENT, R.string.SHOP2,
						R.string.SHOP3, R.string.SHOP_MESSAGE, R.string.SHOP_COMMENT,
						R.string.SHOP_APPLY });
		menu(R.id.user_setting_button, "设置", new int[] { 6, 61, 62, 66 }, new int[] {
				R.string.SETTING_MODIPASS, R.string.SETTING_MODINAME,
				R.string.SETTING_DATA, R.string.SETTING_ADDRESS });
		activity.findViewById(R.id.user_modi).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog and its results go through pullContext. A picked picture
						// comes back to its onActivityResult under UserActivity.zoom (item 0), a
						// taken one under UserActivity.camera (any other item).
						new AlertDialog.Builder(pullContext).setTitle("更换头像")
								.setItems(new String[] { "从相册选择", "拍照" },
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												if (which == 0) {
													Intent pick = new Intent(Intent.ACTION_PICK);
													pick.setType("image/*");
													pullContext.startActivityForResult(pick,
															UserActivity.zoom);
												} else {
													pullContext.startActivityForResult(new Intent(
															MediaStore.ACTION_IMAGE_CAPTURE),
															UserActivity.camera);
												}
											}
										}).show();
					}
				});
	}

	/** Fills the user header views of act_pull_down or account_user once the user is fetched. */
	public void User() {
		// keepUser fills the header views when the answer comes; until then they keep what they
		// show.
		UpUsers();
	}

	public void UpPhoto(byte[] photo) throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		// The whole photo goes inline as one Base64 field, a third larger than the bytes: 30 000
		// bytes become 40 000 characters.
		params.put("photo", base64(photo));
		post("UpPhoto", params, new Answer() {
			void ok(JSONObject response) {
				// The answer holds the updated user, whose new photo URL keepUser stores and
				// shows.
				keepUser(response.optJSONObject("data"));
				toast("头像已更新");
			}
		});
	}

	/** flag 21..24: the user's messages of that kind into user_listview. */
	public void UserMessage(int flag) {
		RequestParams params = new RequestParams();
		// The flag is sent as text, e.g. flag 22 sends kind "22".
		params.put("kind", String.valueOf(flag));
		list("UserMessage", params, R.id.user_listview, R.layout.user_center_item,
				new String[] { "content", "time", "guid" }, new int[] {
						R.id.user_item_content, R.id.user_item_time, R.id.user_item_guid });
	}

	public void Salse() {
		list("Salse", new RequestParams(), R.id.salse_view, R.layout.salse_item,
				new String[] { "title", "code", "status" }, new int[] {
						R.id.coupon_title, R.id.coupon_code, R.id.coupon_status });
	}

	/** The users of the logged-in user's community. */
	public void Neighbor() {
		// post() adds userguid, and the server picks the community from it.
		list("Neighbor", new RequestParams(), R.id.neighbor_list,
				R.layout.interflow_neighbor_item, new String[] { "name", "address" },
				new int[] { R.id.neighbor_name, R.id.neighbor_address });
	}

	/**
	 * Static, so a new screen's showUser can show them before a fresh fetch; both stay null until
	 * the first keepUser.
	 */
	private static String userPhoto, messageNum;

	private void keepUser(JSONObject user) {
		// userGuid is left as it is; only the shown fields are refreshed from the server.
		userName = user.optString("name");
		streetString = user.optString("community");
		userPhoto = user.optString("photo");
		messageNum = user.optString("messagenum");
		showUser();
	}

	/** Shows the kept user in whichever user-centre views the activity holds. */
	private void showUser() {
		// A view may be absent from the current layout, and show() skips those. The same method
		// therefore serves user_center, act_pull_down and account_user.
		show(R.id.user_uk, userName);
		show(R.id.user_ik, streetString);
		show(R.id.user_text_messagenum, messageNum);
		show(R.id.per_user_name, userName);
		show(R.id.user_des, userName + "  " + streetString);
		for (int id : new int[] { R.id.user_modi, R.id.user_image }) {
			ImageView image = (ImageView) activity.findViewById(id);
			// Without a photo URL the ImageViews keep their current picture.
			if (image != null && userPhoto != null) {
				ImageLoader.getInstance().displayImage(userPhoto, image);
			}
		}
	}

	private void show(int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * ids and titles pair by index and must have the same length. The button must exist in the
	 * activity, and pullContext must implement PopupMenu.OnItemSelectedListener or the cast fails
	 * on click.
	 */
	private void menu(int button, final String title, final int[] ids, final int[] titles) {
		activity.findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu menu = new PopupMenu(pullContext);
				menu.setHeaderTitle(title);
				for (int i = 0; i < ids.length; i++) {
					menu.add(ids[i], titles[i]);
				}
				menu.setOnItemSelectedListener((PopupMenu.OnItemSelectedListener) pullContext);
				menu.show(v);
			}
		});
	}

	// ---- news ----

	public void Community() {
		// Variant 2 asks for a different category name under the same action. Rows go to
		// CommunityAdapter instead of a SimpleAdapter.
		post("Community", category(whatActivity == 2 ? "社区动态" : "社区新闻"), new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.community_content))
						.setAdapter(new CommunityAdapter(rows(response), activity));
			}
		});
	}

	public void Husbandman() {
		post("Husbandman", category(whatActivity == 2 ? "社区活动" : "百姓风采"), new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.husbandman_content))
						.setAdapter(new HusbandmanAdapter(rows(response), activity));
			}
		});
	}

	public void Socialwork() {
		// The binder in adapter() loads the image value as a URL into socialworkImage; guid is
		// bound into community_guid of each row.
		list("Socialwork", category("社工风采"), R.id.socialwork_content, R.layout.news_socialwork_item,
				new String[] { "image", "guid" },
				new int[] { R.id.socialworkImage, R.id.community_guid });
	}

	public void Message() {
		// Variant 2 reads a different notice category through the same Message action.
		message("Message", whatActivity == 2 ? "办事指南" : "通知公告");
	}

	public void ShalomB() {
		message("ShalomB", "平安北京");
	}

	/** The article guid names, into activity_newsdetails; it becomes the item on screen. */
	public void NewsDetails(String guid) {
		// GUID is set before the request, so Comment and Talk target this article even if the
		// answer fails.
		GUID = guid;
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("NewsDetails", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject news = response.optJSONObject("data");
				setText(R.id.details_title, news, "title");
				setText(R.id.news_people, news, "issuer");
				setText(R.id.news_time, news, "time");
				setText(R.id.news_content, news, "content");
				ImageLoader.getInstance().displayImage(news.optString("image"),
						(ImageView) activity.findViewById(R.id.news_image));
			}
		});
	}

	/** The comments on the item on screen (GUID), into comment_list. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void Comment() {
		RequestParams params = new RequestParams();
		// GUID must have been set by a detail method such as NewsDetails; the comments listed
		// belong to the item shown last.
		params.put("guid", GUID);
		post("Comment", params, new Answer() {
			void ok(JSONObject response) {
				// rows() holds only String values
				((ListView) activity.findViewById(R.id.comment_list))
						.setAdapter(new CommentAdapter((ArrayList) rows(response), activity));
			}
		});
	}

	/** Posts comment_content as a comment on the item on screen (GUID). */
	public void Talk() {
		String content = text(R.id.comment_content);
		if (content.length() == 0) {
			toast("请输入评论内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("guid", GUID);
		params.put("content", content);
		post("Talk", params, new Answer() {
			void ok(JSONObject response) {
				((TextView) activity.findViewById(R.id.comment_content)).setText("");
				toast(response.optString("msg"));
			}
		});
	}

	/**
	 * category("平安北京") gives params whose category is that name; the server filters by it.
	 */
	private static RequestParams category(String name) {
		RequestParams params = new RequestParams();
		params.put("category", name);
		return params;
	}

	/** Notices of a category into news_message_content. */
	private void message(String action, String name) {
		// news_message_content must be on screen; each row's guid lands in community_guid.
		list(action, category(name), R.id.news_message_content, R.layout.news_message_item,
				new String[] { "title", "content", "time", "guid" },
				new int[] { R.id.message_title, R.id.message_content, R.id.message_time,
						R.id.community_guid });
	}

	// ---- interaction and suggestions ----

	/** The topics of the user's community into community_list. */
	public void CommunityInteraction() {
		// The server picks the community from userguid. Rows reach LvyouAdapter through a raw
		// cast; their values are all strings from rows().
		post("CommunityInteraction", new RequestParams(), new Answer() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			void ok(JSONObject response) {
				((android.widget.ListView) activity.findViewById(R.id.community_list))
						.setAdapter(new com.cyvato.huairouapp.adapter.LvyouAdapter(
								(ArrayList) rows(response), activity));
			}
		});
	}

	/** Sends the 社区建言 of new_sqjy, its category by the spinner's position. */
	public void FragmentApply() {
		// Order follows the spinner's entries, so position 0 maps to Report1. The position indexes
		// this array directly, so the spinner may offer at most these five entries.
		int[] categories = { R.string.Report1, R.string.Report2,
				R.string.Report3, R.string.Report4, R.string.Report5 };
		RequestParams params = new RequestParams();
		params.put("category", activity.getString(categories[((android.widget.Spinner) activity
				.findViewById(R.id.apply_spinner)).getSelectedItemPosition()]));
		String[] keys = { "title", "name", "phone", "content" };
		int[] ids = { R.id.fragment_title, R.id.fragment_name,
				R.id.fragment_phone, R.id.report_content };
		// Fields are checked in order and added as they pass; the first empty one stops with a
		// toast and nothing is sent.
		for (int i = 0; i < ids.length; i++) {
			if (text(ids[i]).length() == 0) {
				toast("请填写标题、姓名、电话和建言内容");
				return;
			}
			params.put(keys[i], text(ids[i]));
		}
		post("FragmentApply", params, said);
	}

	/** The district's interaction topics into interflow_list. */
	public void InterFlowInteraction() {
		list("InterFlowInteraction", new RequestParams(), R.id.interflow_list,
				R.layout.interflow_interaction_item,
				new String[] { "image", "title", "content", "discuss", "last" },
				new int[] { R.id.interflow_titleimage, R.id.interflow_title,
						R.id.interflow_topic, R.id.interflow_discuss, R.id.interflow_last });
	}

	// ---- life services ----

	/** Services found by keyword ("Key"), flag ("Flag") or type ("Type"), listed in service_fram. */
	public void LifeService(String value, String mode) {
		RequestParams params = new RequestParams();
		params.put("value", value);
		params.put("mode", mode);
		post("LifeService", params, new Answer() {
			void ok(JSONObject response) {
				// Back to the result list, if a service or its reports are open in service_fram.
				fragmentManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				// The new adapter replaces any earlier result list, so each search starts afresh.
				ListView view = (ListView) activity.findViewById(R.id.service_content);
				view.setAdapter(new AgricolaAdapter(rows(response), activity, fragmentManager));
				// A row click opens that row's ServiceDetail in service_fram on the back stack, so
				// Back returns to this list.
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View row,
							int position, long id) {
						fragmentManager.beginTransaction()
								.replace(R.id.service_fram, new ServiceDetail(row))
								.addToBackStack(null).commit();
					}
				});
			}
		});
	}

	/** The service of the row's guid into service_detail; keeps it as GUID and its place. */
	public void ServiceDetails(TextView guid) {
		// GUID is kept before the request so the detail tabs (ServiceProduct, ServiceInfo,
		// ServiceMerchant, ServiceMessage) read this service. A null row gives a null GUID.
		GUID = guid == null ? null : guid.getText().toString();
		RequestParams params = new RequestParams();
		params.put("guid", GUID);
		post("ServiceDetails", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				setText(R.id.service_agricola_name, data, "title");
				setText(R.id.service_agricola_price, data, "price");
				setText(R.id.service_agricola_flag1, data, "flag1");
				setText(R.id.tservice_agricola_flag2, data, "flag2");
				setText(R.id.service_agricola_flag3, data, "flag3");
				setText(R.id.service_agricola_address, data, "address");
				setText(R.id.service_agricola_content, data, "content");
				// service_life_details holds the dialled number, its detail tab the shown one.
				setText(R.id.service_agricola_tel, data, "tel");
				((TextView) activity.findViewById(R.id.service_relativelayout)
						.findViewById(R.id.service_agricola_tel)).setText(data.optString("tel"));
				((RatingBar) activity.findViewById(R.id.service_volume_ratingBar))
						.setRating((float) data.optDouble("rating"));
				ImageLoader.getInstance().displayImage(data.optString("image"),
						(ImageView) activity.findViewById(R.id.service_agricola_image));
				// intentMap holds the service's place as "lng,lat": lng 116.63 and lat 40.32 give
				// "116.63,40.32". It is kept on the application for other screens to read.
				MyApplication.getInstance().intentMap = data.optString("lng") + ","
						+ data.optString("lat");
			}
		});
	}

	public void ServiceProduct() {
		// serviceList sends GUID, so ServiceDetails must have run first.
		serviceList("ServiceProduct", R.id.service_product_list, R.layout.service_product_item,
				new String[] { "image", "guid", "name", "price", "title", "content" },
				new int[] { R.id.product_img, R.id.product_guid, R.id.product_name,
						R.id.product_price, R.id.product_title, R.id.product_details });
	}

	public void ServiceInfo() {
		serviceList("ServiceInfo", R.id.service_message_list, R.layout.news_message_item,
				new String[] { "title", "content", "time" },
				new int[] { R.id.message_title, R.id.message_content, R.id.message_time });
	}

	public void ServiceMerchant() {
		serviceList("ServiceMerchant", R.id.service_merchant_list, R.layout.service_merchant_item,
				new String[] { "name", "address", "intro", "hours" },
				new int[] { R.id.service_name, R.id.service_merchant, R.id.service_comment,
						R.id.service_time });
	}

	/** The user's review (点评) of GUID from fragment_late. */
	public void ServiceMessage() {
		String content = text(R.id.late_comment_content);
		if (content.length() == 0) {
			toast("请输入点评内容");
			return;
		}
		RequestParams params = new RequestParams();
		// GUID, set by ServiceDetails, names the service being reviewed.
		params.put("guid", GUID);
		params.put("name", text(R.id.late_login_username));
		// The anonymous flag is sent as "1" when the box is ticked, else "0".
		params.put("noname", ((CheckBox) activity.findViewById(R.id.late_login_noname))
				.isChecked() ? "1" : "0");
		params.put("title", text(R.id.late_login_content));
		params.put("content", content);
		post("ServiceMessage", params, said);
	}

	/** The reports of the item guid into travel_comment. */
	public void ServiceReport(String guid, boolean b) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("ServiceReport", params, new Answer() {
			void ok(JSONObject response) {
				// The rows are also kept in FragmentTravelComment's static list, so the fragment
				// and the adapter share the same data.
				FragmentTravelComment.list = rows(response);
				((ListView) activity.findViewById(R.id.travel_comment_item))
						.setAdapter(new TravleAdapter(FragmentTravelComment.list, activity));
			}
		});
	}

	/** A report of the item guid from report_invitation; then back to the item's reports. */
	public void LifeServiceReport(String guid, String check1, String check2) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		params.put("title", text(R.id.report_title));
		params.put("content", text(R.id.report_content));
		params.put("name", text(R.id.report_name));
		params.put("phone", text(R.id.report_phone));
		// check1 and check2 are passed on exactly as given.
		params.put("check1", check1);
		params.put("check2", check2);
		post("LifeServiceReport", params, new Answer() {
			void ok(JSONObject response) {
				toast(response.optString("msg"));
				// The screen under the report form comes back with its start page: the
				// reports open again in its container.
				FragmentManager manager = ((FragmentActivity) activity)
						.getSupportFragmentManager();
				// The activity must be a FragmentActivity. When service_fram is present this is
				// the life-service screen; otherwise the travel screen's container takes the
				// reports.
				manager.popBackStackImmediate();
				manager.beginTransaction().replace(
						activity.findViewById(R.id.service_fram) != null ? R.id.service_fram
								: R.id.travel_framelayout, new FragmentTravelComment())
						.addToBackStack(null).commit();
			}
		});
	}

	/** The rows GUID's action answers into the list listId. */
	private void serviceList(String action, int listId, int layout, String[] from, int[] to) {
		RequestParams params = new RequestParams();
		// GUID is read at call time, so an earlier ServiceDetails must have set it.
		params.put("guid", GUID);
		list(action, params, listId, layout, from, to);
	}

	// ---- travel ----

	/**
	 * The scenic spots into travel_scroll, if it is still on screen: a report's answer rebuilds
	 * the travel screen and then replaces its spots with the reports.
	 */
	public void Scenic() {
		post("Scenic", new RequestParams(), new Answer() {
			void ok(JSONObject response) {
				ListView list = (ListView) activity.findViewById(R.id.travel_scroll);
				if (list != null) {
					list.setAdapter(new ScenicAdapter(rows(response), activity, fragmentManager));
				}
			}
		});
	}

	public void Agricola() {
		post("Agricola", new RequestParams(), new Answer() {
			// AgricolaAdapter gets the fragmentManager field, so this expects the two-argument
			// constructor.
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.travel_agricola_listview))
						.setAdapter(new AgricolaAdapter(rows(response), activity,
								fragmentManager));
			}
		});
	}

	/** The farm stays near the spot WebApp.GUID. */
	public void NearScenic() {
		RequestParams params = new RequestParams();
		params.put("guid", GUID);
		post("NearScenic", params, new Answer() {
			// Uses the activity's own support FragmentManager instead of the field. It works from
			// a one-argument WebApp, as long as the activity is a FragmentActivity.
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.near_agricola_listview))
						.setAdapter(new AgricolaAdapter(rows(response), activity,
								((FragmentActivity) activity).getSupportFragmentManager()));
			}
		});
	}

	/** The farm stay of the row's guid; it becomes GUID and the place 我去 leads to. */
	public void AgricolaDetail(TextView guid) {
		RequestParams params = new RequestParams();
		// A null row sends an empty guid, and the server's answer decides what shows.
		params.put("guid", guid == null ? "" : guid.getText().toString());
		post("AgricolaDetail", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// GUID comes from the answer, not the row, so later calls use the server's guid of
				// the farm stay shown.
				GUID = data.optString("guid");
				MyApplication.getInstance().intentMap = data.optString("lng") + ","
						+ data.optString("lat");
				setText(R.id.travel_agricola_name, data, "title");
				setText(R.id.travel_agricola_flag1, data, "flag1");
				setText(R.id.travel_agricola_flag2, data, "flag2");
				setText(R.id.travel_agricola_flag3, data, "flag3");
				setText(R.id.travel_agricola_price, data, "price");
				setText(R.id.travel_agricola_tellphone, data, "tel");
				setText(R.id.travel_agricola_address, data, "address");
				setText(R.id.travel_agricola_content, data, "content");
				((RatingBar) activity.findViewById(R.id.volume_ratingBar))
						.setRating((float) data.optDouble("rating"));
				ImageLoader.getInstance().displayImage(data.optString("image"),
						(ImageView) activity.findViewById(R.id.agricola_image));
			}
		});
	}

	public void Specialty() {
		list("Specialty", new RequestParams(), R.id.travel_specialty_gridview,
				R.layout.travel_specialty_item,
				new String[] { "image", "title", "content", "guid" },
				new int[] { R.id.travel_specialty_foodpic, R.id.travel_specialty_foodname,
						R.id.travel_specialty_foodcontent, R.id.community_guid });
	}

	/** The specialty's header; it becomes GUID, which 说两句 and 评论 read. */
	public void SpecialtyDetailsUp(TextView guid) {
		// Unlike ServiceDetails, a null row gives an empty string, not null.
		GUID = guid == null ? "" : guid.getText().toString();
		RequestParams params = new RequestParams();
		params.put("guid", GUID);
		post("SpecialtyDetailsUp", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				setText(R.id.spd_title, data, "title");
				setText(R.id.spddetails_guid, data, "guid");
				setText(R.id.spddetails_name, data, "name");
				setText(R.id.spddetails_time, data, "time");
				setText(R.id.spd_details_content, data, "content");
				ImageLoader.getInstance().displayImage(data.optString("image"),
						(ImageView) activity.findViewById(R.id.spd_details_image));
			}
		});
	}

	/** The shops that sell the specialty. */
	public void SpecialtyDetails(TextView guid) {
		RequestParams params = new RequestParams();
		// This guid is not kept in GUID, so the item on screen stays as SpecialtyDetailsUp left
		// it.
		params.put("guid", guid == null ? "" : guid.getText().toString());
		list("SpecialtyDetails", params, R.id.spd_details_list, R.layout.spdetial_item,
				new String[] { "name", "type" },
				new int[] { R.id.spd_shopname, R.id.type });
	}

	/** The forum's topics into lvyou_interflow_list. */
	public void LvyouInterFlow() {
		list("LvyouInterFlow", new RequestParams(), R.id.lvyou_interflow_list,
				R.layout.lvyou_interflow_item,
				new String[] { "title", "name", "time", "content", "reply" },
				new int[] { R.id.lvyou_title, R.id.lvyou_name, R.id.interflow_time,
						R.id.lvyou_content, R.id.interflow_reply });
	}

	/** A topic with its replies, their face codes drawn as faces. */
	public void LvyouDetails(String guid) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("LvyouDetails", params, new Answer() {
			// Declared to throw because JSONObject.put may throw JSONException; post() turns any
			// throw into the data-error toast.
			void ok(JSONObject response) throws Exception {
				JSONObject data = response.optJSONObject("data");
				setText(R.id.lvyoudetails_guid, data, "guid");
				setText(R.id.lvyoudetails_replyname, data, "title");
				setText(R.id.lvyoudetails_name, data, "name");
				setText(R.id.lvyoudetails_time, data, "time");
				((TextView) activity.findViewById(R.id.inter_details_content))
						.setText(faces(data.optString("content")));
				ImageLoader.getInstance().displayImage(data.optString("image"),
						(ImageView) activity.findViewById(R.id.inter_details_image));
				// The reply array is wrapped as {"data": [...]} so rows() can read it. A missing
				// array puts null, which removes the key and gives an empty list.
				SimpleAdapter replies = new SimpleAdapter(activity, rows(new JSONObject().put(
						"data", data.optJSONArray("reply"))),
						R.layout.lvyou_interflow_details_item, new String[] { "name",
								"content", "time" }, new int[] { R.id.interdetailsitemname,
								R.id.interdetailsitemcontent, R.id.interdetailsitemtime });
				// Every target view here is a TextView, so each value goes through faces();
				// returning true stops SimpleAdapter's own binding.
				replies.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object value, String text) {
						((TextView) view).setText(faces(text));
						return true;
					}
				});
				((ListView) activity.findViewById(R.id.inter_details_list)).setAdapter(replies);
			}
		});
	}

	/** Posts a reply to the topic of guid, then goes back to the topic. */
	public void Reply(TextView guid) {
		String content = text(R.id.report_content1);
		if (content.length() == 0) {
			toast("请输入回复内容");
			return;
		}
		RequestParams params = new RequestParams();
		// The guid comes from the topic's guid view; a null view sends an empty string.
		params.put("guid", guid == null ? "" : guid.getText().toString());
		params.put("title", text(R.id.report_title1));
		params.put("content", content);
		post("Reply", params, new Answer() {
			void ok(JSONObject response) {
				toast(response.optString("msg"));
				((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
			}
		});
	}

	/** The text with each face code f000-f035 drawn as its face. */
	private CharSequence faces(String text) {
		SpannableString faces = new SpannableString(text);
		// The pattern matches f000 to f039. In "hi f012", characters 3 to 7 get the drawable f012,
		// if one exists.
		for (Matcher m = Pattern.compile("f0[0-3][0-9]").matcher(text); m.find();) {
			int id = activity.getResources().getIdentifier(m.group(), "drawable",
					activity.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so such a code stays plain
			// text.
			if (id != 0) {
				faces.setSpan(new ImageSpan(activity, id), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return faces;
	}

	// ---- shop content and merchants ----

	public void ShopList(String type, String flag) {
		RequestParams params = new RequestParams();
		// Only type goes to the server; it selects which shop content is listed.
		params.put("type", type);
		list("ShopList", params, R.id.shop_list_main, R.layout.shop_list_item,
				new String[] { "title", "time", "guid" },
				new int[] { R.id.shop_listitem, R.id.shop_time, R.id.shop_list_guid });
	}

	public void EditSale(String guid, String type) {
		// saleGuid is set before the request, so EdotSale saves this item even if loading fails.
		saleGuid = guid;
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("EditSale", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				setText(R.id.biaoti2, data, "title");
				setText(R.id.add_sys2, data, "synopsis");
				setText(R.id.sale_content2, data, "content");
				setText(R.id.sale_starttime2, data, "starttime");
				setText(R.id.sale_endtime2, data, "endtime");
				JSONArray images = data.optJSONArray("images");
				ImagePath = new ArrayList<String>();
				// Every picture URL goes into ImagePath, but only the first six get an ImageView,
				// in SALE_IMAGES order. A missing images array throws and ends as the data-error
				// toast.
				for (int i = 0; i < images.length(); i++) {
					ImagePath.add(images.optString(i));
					if (i < SALE_IMAGES.length) {
						ImageLoader.getInstance().displayImage(images.optString(i),
								(ImageView) activity.findViewById(SALE_IMAGES[i]));
					}
				}
			}
		});
	}

	public void AddSale(String title, String content, String start,
			String end, String synopsis, List<byte[]> images, String type)
			throws UnsupportedEncodingException {
		// sale() sends the photos as image0, image1 and so on; the type is added after.
		RequestParams params = sale(title, content, start, end, synopsis, images);
		params.put("type", type);
		post("AddSale", params, done);
	}

	public void EdotSale(String title, String content, String start,
			String end, String synopsis, List<byte[]> images)
			throws UnsupportedEncodingException {
		RequestParams params = sale(title, content, start, end, synopsis, images);
		// saleGuid from the last EditSale decides which item is overwritten.
		params.put("guid", saleGuid);
		post("EdotSale", params, done);
	}

	public void SaleAdd(String lngLat, String name, String registNum,
			String contact, String phone, String content, String synopsis,
			String address, byte[] storefront, byte[] logo, byte[] licence)
			throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.put("lnglat", lngLat);
		params.put("name", name);
		params.put("registnum", registNum);
		params.put("contact", contact);
		params.put("phone", phone);
		params.put("content", content);
		params.put("synopsis", synopsis);
		params.put("address", address);
		// AddSaleActivity must set KIND beforehand: "0", "1" or "2".
		params.put("kind", KIND);
		// All three pictures must be given, each sent inline as Base64.
		params.put("storefront", base64(storefront));
		params.put("logo", base64(logo));
		params.put("licence", base64(licence));
		post("SaleAdd", params, done);
	}

	/** The shop item EditSale showed last, which EdotSale saves. */
	private static String saleGuid;
	/** Where EditSale shows an item's pictures, in order. */
	private static final int[] SALE_IMAGES = { R.id.edit_img_main,
			R.id.edit_img1, R.id.edit_img2, R.id.edit_img3, R.id.edit_img4,
			R.id.edit_img5 };

	/** Toasts the server's word and closes the screen. */
	private final Answer done = new Answer() {
		// finish ends the form that sent the request, so done is meant for form screens only.
		void ok(JSONObject response) {
			toast(response.optString("msg"));
			activity.finish();
		}
	};

	/** The fields of a shop item, with its photos. */
	private static RequestParams sale(String title, String content,
			String start, String end, String synopsis, List<byte[]> images)
			throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("content", content);
		params.put("starttime", start);
		params.put("endtime", end);
		params.put("synopsis", synopsis);
		return photos(params, images);
	}

	/** params with the photos as image0, image1, ... */
	private static RequestParams photos(RequestParams params, List<byte[]> images)
			throws UnsupportedEncodingException {
		// Three photos give image0, image1 and image2; an empty list adds none.
		for (int i = 0; i < images.size(); i++) {
			params.put("image" + i, base64(images.get(i)));
		}
		return params;
	}

	// ---- declarations ----

	public void Declare() {
		// Each row's guid lands in community_guid beside its title and time.
		list("Declare", new RequestParams(), R.id.declare_list, R.layout.declar_item,
				new String[] { "guid", "title", "time" },
				new int[] { R.id.community_guid, R.id.message_title, R.id.message_time });
	}

	public void EditDeclar(String guid, String mode) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("EditDeclar", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				setText(R.id.declar_kind2, data, "kind");
				setText(R.id.declar_title2, data, "title");
				setText(R.id.declar_phone2, data, "phone");
				setText(R.id.patrol_latlng, data, "place");
				setText(R.id.declar_content2, data, "content");
				setText(R.id.declar_time2, data, "time");
				setText(R.id.declar_recontent2, data, "reply");
				setText(R.id.patrol_time, data, "reply_time");
				JSONArray images = data.optJSONArray("images");
				int[] views = { R.id.edit_declar_img1, R.id.edit_declar_img2,
						R.id.edit_declar_img3, R.id.edit_declar_img4,
						R.id.edit_declar_img5 };
				ImagePath = new ArrayList<String>();
				// The loop runs over the five views, not the images. Images past the fifth are
				// neither kept nor shown, and views without an image are hidden.
				for (int i = 0; i < views.length; i++) {
					ImageView view = (ImageView) activity.findViewById(views[i]);
					if (i < images.length()) {
						ImagePath.add(images.optString(i));
						ImageLoader.getInstance().displayImage(images.optString(i), view);
					} else {
						view.setVisibility(View.GONE);
					}
				}
				// With no pictures at all, the whole picture area is hidden as well.
				if (images.length() == 0) {
					activity.findViewById(R.id.declar_main_images).setVisibility(View.GONE);
				}
			}
		});
	}

	public void NewDeclare(String title, String phone, String content,
			List<byte[]> images) throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		// The kind's name is read from the raw file as a blob, with the text's NUL at its end.
		Object kind = ((android.widget.Spinner) activity.findViewById(R.id.declar_kind))
				.getSelectedItem();
		params.put("kind", ((com.cyvato.huairouapp.streetdb.MyListItem) kind).getName().trim());
		params.put("title", title);
		params.put("phone", phone);
		params.put("content", content);
		// photos() adds image0 onward before sending; done closes the form once the server
		// accepts.
		post("NewDeclare", photos(params, images), done);
	}
}
