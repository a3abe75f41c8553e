/*
 * Shared static helpers: null-tolerant JSON readers for the bean parsers, wiring for back, share
 * and favourite views, network, storage and version queries, avatar URLs, and distance, date and
 * number formatting. doFavor carries the main flow: without a login it redirects, otherwise it
 * posts the toggle and flips the activity's Favor state and icon.
 */
package com.fenlanix.hahaertong.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import okhttp3.FormBody;

/**
 * 公共工具
 */
public class CommonUtil {

	/** 取字符串,没有或为null时返回null */
	public static String getProString(JSONObject json, String key) {
		// Missing and JSON-null keys both give null; other values pass through optString, which
		// turns 5 into "5".
		if (json == null || !json.has(key) || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	public static int getProInt(JSONObject json, String key) {
		// org.json isNull is true for a missing key too, so both give 0; optInt gives 12 for "12"
		// and 0 for "abc".
		if (json == null || json.isNull(key)) {
			return 0;
		}
		return json.optInt(key);
	}

	public static double getProDouble(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return 0;
		}
		// "3.5" gives 3.5; text that cannot be read as a number gives the default 0.
		return json.optDouble(key, 0);
	}

	public static boolean getProBoolean(JSONObject json, String key) {
		String value = getProString(json, key);
		// Only "1" or "true" in any letter case count as true; "0", "yes" and a missing key give
		// false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/**
	 * The creator supplies a new parser for each element; an empty array gives an empty list, and
	 * an element that is not an object throws JSONException.
	 */
	public static List parseJsonList(JSONArray array, JsonParserCreator creator) throws JSONException {
		List<JsonParser> list = new ArrayList<JsonParser>();
		for (int i = 0; i < array.length(); i++) {
			JsonParser parser = creator.create();
			parser.parseJson(array.getJSONObject(i));
			list.add(parser);
		}
		return list;
	}

	/** 页面的返回按钮 */
	public static void back(final Activity activity) {
		// Does nothing when the layout has no back view, so any screen can call it.
		View back = activity.findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/** 页面的分享按钮 */
	public static void share(final Activity activity) {
		// Like back, does nothing when the layout has no share view.
		View share = activity.findViewById(R.id.share);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.share(activity, "哈哈儿童", "我在#哈哈儿童#里发现了好多儿歌故事，快来听听吧~",
							"http://www.appsite.example/mobile/images/marks/fenxiang_logo.png",
							"http://www.appsite.example/mobile/", null);
				}
			});
		}
	}

	/** 收藏图标: 已收藏为选中状态 */
	public static void favorIcon(Activity activity, boolean favor) {
		favorIcons(activity, favor, R.id.favor);
	}

	public static void favorIcons(Activity activity, boolean favor, int iconId) {
		// There is no null check here, so the id has to exist in the activity's layout.
		activity.findViewById(iconId).setSelected(favor);
	}

	public static void favorIcons(Activity activity, boolean favor, int iconId, int textId) {
		favorIcons(activity, favor, iconId);
		activity.findViewById(textId).setSelected(favor);
	}

	/** 播放页的收藏图标 */
	public static void favorIconpaly(Activity activity, boolean favor, int iconId) {
		favorIcons(activity, favor, iconId);
	}

	/** 收藏或取消收藏（未登录先登录），成功后切换页面(Favor)的收藏状态和图标 */
	public static void doFavor(Activity activity, String type, String id) {
		doFavor(activity, type, id, "http://www.kids-portal.example/index.php?app=my_favorite&act=do_favor&client_type=APP");
	}

	public static void doFavor(final Activity activity, String type, String id, String url) {
		if (!AuthenticationContext.isAuthenticated()) {
			// The same login redirect as in CouponsUI; the request is not sent.
			HistoryActivityStack.setLoginBack(activity.getClass(), activity.getIntent());
			GOTO.execute(activity, ShouJiUI.class, new Intent(), true);
			return;
		}
		FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		params.add("type", type);
		params.add("id", id);
		Http.post(activity, url, params, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject json) throws JSONException {
				// On a server error only the message is shown, and the favourite state stays as it
				// was.
				if (json.has("error")) {
					ToastUtil.show(activity, json.getString("error"), Toast.LENGTH_SHORT);
					return;
				}
				// The activity must implement Favor or this cast throws; the flip assumes the
				// server toggled too, and only the R.id.favor icon is updated.
				Favor favor = (Favor) activity;
				favor.setFavor(!favor.isFavor());
				favorIcon(activity, favor.isFavor());
				ToastUtil.show(activity, json.getString("content"), Toast.LENGTH_SHORT);
			}
		});
	}

	/** 拨打电话 */
	public static void callTel(String phone, Activity activity) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/** 当前网络类型,没有网络时返回 -1 */
	public static int getConnectedType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns the ConnectivityManager type, for example TYPE_MOBILE 0 or TYPE_WIFI 1; -1 means
		// no usable network.
		if (info != null && info.isAvailable()) {
			return info.getType();
		}
		return -1;
	}

	/** SD卡根目录(以 / 结尾),没有SD卡时返回 null */
	public static String getSDPATH(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	public static int getVersionCode(Context context) {
		try {
			// Gives 0 when the package lookup fails; BootUI compares this value with the stored
			// guide version.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 用户头像地址 */
	public static String get_face(String userId, String size) {
		return "http://api.example/index.php?app=default&act=get_face&user_id=" + userId + "&size=" + size;
	}

	/** 当前登录用户的头像地址 */
	public static String get_face(String size) {
		return get_face(AuthenticationContext.getUserAuthentication().getUserId(), size);
	}

	/** 两个经纬度之间的距离(米) */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine great-circle distance with the argument order longitude, latitude; two points
		// 0.01 degree of latitude apart give about 0.0001745 rad times 6378137, about 1113 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** 距离显示: 800m / 1.2km */
	public static String parseDistance(double distance) {
		// Below 1000 the value is truncated: 800.7 gives "800m"; 1250 gives 1.25, rounded half up
		// to "1.3km".
		if (distance < 1000) {
			return (int) distance + "m";
		}
		return new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP) + "km";
	}

	/** 两个日期(yyyy-MM-dd)相差的天数 */
	public static int getDistanceDays(String today, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long diff = format.parse(end).getTime() - format.parse(today).getTime();
		// Integer division by a day's milliseconds drops any remainder; an end ten days after
		// today gives 10, and an earlier end gives a negative count.
		return (int) (diff / (1000L * 60 * 60 * 24));
	}

	/** 时间戳(秒)按格式转换 */
	public static String timeZuanHuan(String pattern, String time) {
		// The seconds are multiplied by 1000 to get milliseconds and formatted in the default time
		// zone; non-numeric text throws NumberFormatException.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
	}

	/** 秒 转 mm:ss */
	public static String toTimeFormat(int time) {
		// 125 gives "02:05"; minutes are not wrapped into hours, so 3700 gives "61:40".
		return String.format("%02d:%02d", time / 60, time % 60);
	}

	/** 精确的乘法 */
	public static double multiply(double v1, double v2) {
		// Going through Double.toString avoids binary rounding: 0.1 times 3 gives 0.3 here instead
		// of 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** dp 转 px */
	public static int transferPX(int dp, Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
