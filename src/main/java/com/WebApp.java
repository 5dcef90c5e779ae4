package com;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.AgricolaAdapter;
import com.cyvato.huairouapp.adapter.ScenicAdapter;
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

	/** The scenic spots into travel_scroll. */
	public void Scenic() {
		post("Scenic", new RequestParams(), new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.travel_scroll))
						.setAdapter(new ScenicAdapter(rows(response), activity,
								fragmentManager));
			}
		});
	}

	public void Agricola() {
		post("Agricola", new RequestParams(), new Answer() {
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
		params.put("guid", guid == null ? "" : guid.getText().toString());
		post("AgricolaDetail", params, new Answer() {
			void ok(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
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
		post("Specialty", new RequestParams(), new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.travel_specialty_gridview))
						.setAdapter(adapter(rows(response), R.layout.travel_specialty_item,
								new String[] { "image", "title", "content", "guid" },
								new int[] { R.id.travel_specialty_foodpic,
										R.id.travel_specialty_foodname,
										R.id.travel_specialty_foodcontent, R.id.community_guid }));
			}
		});
	}

	/** The specialty's header; it becomes GUID, which 说两句 and 评论 read. */
	public void SpecialtyDetailsUp(TextView guid) {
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
		params.put("guid", guid == null ? "" : guid.getText().toString());
		post("SpecialtyDetails", params, new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.spd_details_list))
						.setAdapter(adapter(rows(response), R.layout.spdetial_item,
								new String[] { "name", "type" }, new int[] {
										R.id.spd_shopname, R.id.type }));
			}
		});
	}

	/** The forum's topics into lvyou_interflow_list. */
	public void LvyouInterFlow() {
		post("LvyouInterFlow", new RequestParams(), new Answer() {
			void ok(JSONObject response) {
				((ListView) activity.findViewById(R.id.lvyou_interflow_list))
						.setAdapter(adapter(rows(response), R.layout.lvyou_interflow_item,
								new String[] { "title", "name", "time", "content", "reply" },
								new int[] { R.id.lvyou_title, R.id.lvyou_name,
										R.id.interflow_time, R.id.lvyou_content,
										R.id.interflow_reply }));
			}
		});
	}

	/** A topic with its replies, their face codes drawn as faces. */
	public void LvyouDetails(String guid) {
		RequestParams params = new RequestParams();
		params.put("guid", guid);
		post("LvyouDetails", params, new Answer() {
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
				SimpleAdapter replies = new SimpleAdapter(activity, rows(new JSONObject().put(
						"data", data.optJSONArray("reply"))),
						R.layout.lvyou_interflow_details_item, new String[] { "name",
								"content", "time" }, new int[] { R.id.interdetailsitemname,
								R.id.interdetailsitemcontent, R.id.interdetailsitemtime });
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
		for (Matcher m = Pattern.compile("f0[0-3][0-9]").matcher(text); m.find();) {
			int id = activity.getResources().getIdentifier(m.group(), "drawable",
					activity.getPackageName());
			if (id != 0) {
				faces.setSpan(new ImageSpan(activity, id), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return faces;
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
