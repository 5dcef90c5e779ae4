package com;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.cyvato.huairouapp.adapter.AgricolaAdapter;
import com.cyvato.huairouapp.adapter.TravleAdapter;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;
import com.cyvato.huairouapp.fragment.ServiceDetail;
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
				ArrayList<HashMap<String, Object>> list = rows(response);
				if (list.isEmpty()) {
					toast("没有找到相关服务");
				}
				ListView view = (ListView) activity.findViewById(R.id.service_content);
				view.setAdapter(new AgricolaAdapter(list, activity, fragmentManager));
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
				MyApplication.getInstance().intentMap = data.optString("lng") + ","
						+ data.optString("lat");
			}
		});
	}

	public void ServiceProduct() {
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
		params.put("guid", GUID);
		params.put("name", text(R.id.late_login_username));
		params.put("noname", ((CheckBox) activity.findViewById(R.id.late_login_noname))
				.isChecked() ? "1" : "0");
		params.put("title", text(R.id.late_login_content));
		params.put("content", content);
		post("ServiceMessage", params, new Answer() {
			void ok(JSONObject response) {
				toast(response.optString("msg"));
			}
		});
	}

	/** The reports of the item guid into travel_comment. */
	public void ServiceReport(String guid, boolean b) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("ServiceReport", params, new Answer() {
			void ok(JSONObject response) {
				FragmentTravelComment.list = rows(response);
				((ListView) activity.findViewById(R.id.travel_comment_item))
						.setAdapter(new TravleAdapter(FragmentTravelComment.list, activity));
			}
		});
	}

	/** A report of the item guid from report_invitation; then back to the item's reports. */
	public void LifeServiceReport(String guid, String check1, String check2) {
		String title = text(R.id.report_title);
		String content = text(R.id.report_content);
		if (title.length() == 0 || content.length() == 0) {
			toast("请输入标题和内容");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		params.put("title", title);
		params.put("content", content);
		params.put("name", text(R.id.report_name));
		params.put("phone", text(R.id.report_phone));
		params.put("check1", check1);
		params.put("check2", check2);
		post("LifeServiceReport", params, new Answer() {
			void ok(JSONObject response) {
				toast(response.optString("msg"));
				// The screen under the report form comes back with its start page: the
				// reports open again in its container.
				FragmentManager manager = ((FragmentActivity) activity)
						.getSupportFragmentManager();
				manager.popBackStackImmediate();
				manager.beginTransaction().replace(
						activity.findViewById(R.id.service_fram) != null ? R.id.service_fram
								: R.id.travel_framelayout, new FragmentTravelComment())
						.addToBackStack(null).commit();
			}
		});
	}

	/** The rows GUID's action answers into the list listId. */
	private void serviceList(String action, final int listId, final int layout,
			final String[] from, final int[] to) {
		RequestParams params = new RequestParams();
		params.put("guid", GUID);
		post(action, params, new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(listId)).setAdapter(adapter(
						rows(response), layout, from, to));
			}
		});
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
	}

	public void EditSale(String guid, String type) {
	}

	public void AddSale(String title, String content, String start,
			String end, String synopsis, List<byte[]> images, String type)
			throws UnsupportedEncodingException {
	}

	public void EdotSale(String title, String content, String start,
			String end, String synopsis, List<byte[]> images)
			throws UnsupportedEncodingException {
	}

	public void SaleAdd(String lngLat, String name, String registNum,
			String contact, String phone, String content, String synopsis,
			String address, byte[] storefront, byte[] logo, byte[] licence)
			throws UnsupportedEncodingException {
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
