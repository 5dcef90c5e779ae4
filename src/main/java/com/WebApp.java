package com;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.util.HuairouClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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

	private Activity activity;
	private FragmentManager fragmentManager;

	public WebApp(Activity activity) {
		this.activity = activity;
	}

	public WebApp(Activity activity, FragmentManager fragmentManager) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	public static int whatActivityMain() {
		return whatActivity;
	}

	/** What to do with an answer whose state is 1. */
	private abstract static class Answer {
		abstract void ok(JSONObject response) throws Exception;
	}

	/**
	 * Posts params (with the logged-in user) to the action; an answer whose state is 1 goes to
	 * answer, any other answer's msg is toasted.
	 */
	private void post(String action, RequestParams params, final Answer answer) {
		if (userGuid != null) {
			params.put("userguid", userGuid);
		}
		HuairouClient.post(Domain + "/Home/Mobile/" + action, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						if (response.optInt("state") != 1) {
							toast(response.optString("msg"));
							return;
						}
						try {
							answer.ok(response);
						} catch (Exception e) {
							toast("数据错误");
						}
					}

					@Override
					public void onFailure(Throwable error, JSONObject errorResponse) {
						toast("网络连接失败");
					}
				});
	}

	private void toast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString()
				.trim();
	}

	private void setText(int id, JSONObject data, String key) {
		((TextView) activity.findViewById(id)).setText(data.optString(key));
	}

	private static String base64(byte[] jpeg) throws UnsupportedEncodingException {
		return new String(Base64.encode(jpeg, Base64.NO_WRAP), "US-ASCII");
	}

	/** The rows of an answer's data array, each a map of its keys. */
	private static ArrayList<HashMap<String, Object>> rows(JSONObject response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject row = data.optJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<?> keys = row.keys(); keys.hasNext();) {
				String key = (String) keys.next();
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
				if (view instanceof ImageView) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view);
					return true;
				}
				return false;
			}
		});
		return adapter;
	}

	// ---- accounts ----

	public void Login() {
		String account = text(R.id.account_user);
		String password = text(R.id.pass_login);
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
				userGuid = user.optString("guid");
				userName = user.optString("name");
				streetString = user.optString("community");
				MyApplication.isLogin = 1;
				toast("登录成功");
				activity.finish();
			}
		});
	}

	public void Register(String street, String community) {
	}

	public void CommunityAndStreet(String street, String community) {
	}

	public void EditMiName() {
	}

	public void EditPass() {
	}

	public void UsersComplete(String sex, String education, String politics,
			String name, String address, String houseNo, String mobile,
			String tel, String idNo, String company, String profession,
			String intro) {
	}

	public void InhabitantPost(String address, String phone, String idNo,
			String remark, String idKind) {
	}

	// ---- user centre ----

	public void UpUsers() {
	}

	public void User(Typeface tf) {
	}

	public void User() {
	}

	public void UpPhoto(byte[] photo) throws UnsupportedEncodingException {
	}

	// ---- news ----

	public void Community() {
	}

	public void Husbandman() {
	}

	public void Socialwork() {
	}

	public void Message() {
	}

	public void ShalomB() {
	}

	// ---- interaction and suggestions ----

	public void CommunityInteraction() {
	}

	public void FragmentApply() {
	}

	// ---- life services ----

	public void LifeService(String value, String mode) {
	}

	public void ServiceDetails(TextView guid) {
	}

	public void ServiceProduct() {
	}

	public void ServiceInfo() {
	}

	public void ServiceMessage() {
	}

	public void ServiceReport(String guid, boolean b) {
	}

	public void LifeServiceReport(String guid, String check1, String check2) {
	}

	// ---- travel ----

	public void Agricola() {
	}

	public void NearScenic() {
	}

	public void Specialty() {
	}

	public void SpecialtyDetailsUp(TextView guid) {
	}

	public void SpecialtyDetails(TextView guid) {
	}

	public void Reply(TextView guid) {
	}

	// ---- shop content and merchants ----

	public void ShopList(String type, String flag) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		post("ShopList", params, new Answer() {
			void ok(JSONObject response) {
				android.widget.ListView list = (android.widget.ListView) activity
						.findViewById(R.id.shop_list_main);
				list.setAdapter(adapter(rows(response), R.layout.shop_list_item,
						new String[] { "title", "time", "guid" }, new int[] {
								R.id.shop_listitem, R.id.shop_time, R.id.shop_list_guid }));
			}
		});
	}

	public void EditSale(String guid, String type) {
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
		RequestParams params = sale(title, content, start, end, synopsis, images);
		params.put("type", type);
		post("AddSale", params, done);
	}

	public void EdotSale(String title, String content, String start,
			String end, String synopsis, List<byte[]> images)
			throws UnsupportedEncodingException {
		RequestParams params = sale(title, content, start, end, synopsis, images);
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
		params.put("kind", KIND);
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
		void ok(JSONObject response) {
			toast(response.optString("msg"));
			activity.finish();
		}
	};

	/** The fields of a shop item, its photos as image0, image1, ... */
	private static RequestParams sale(String title, String content,
			String start, String end, String synopsis, List<byte[]> images)
			throws UnsupportedEncodingException {
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("content", content);
		params.put("starttime", start);
		params.put("endtime", end);
		params.put("synopsis", synopsis);
		for (int i = 0; i < images.size(); i++) {
			params.put("image" + i, base64(images.get(i)));
		}
		return params;
	}

	// ---- declarations ----

	public void Declare() {
	}

	public void EditDeclar(String guid, String mode) {
	}

	public void NewDeclare(String title, String phone, String content,
			List<byte[]> images) throws UnsupportedEncodingException {
	}
}
