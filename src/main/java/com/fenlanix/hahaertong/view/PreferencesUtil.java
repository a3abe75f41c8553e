/*
 * Stores and reads small values in Android shared preferences, each method opening its own
 * preference file by name and committing writes synchronously. Data is grouped into fixed files:
 * map data in finals, an EditModel in info, plain strings in lianxi unless a file name is given,
 * favourite flags in fovar, play flags in play, and the current listen item, listen bean and index
 * in listen. Objects are turned into JSON by Gson on save and parsed back on read, so a read only
 * matches a write that used the same file and key.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.modle.EditModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 缓存辅助类
 */
public class PreferencesUtil {
	public static void saveMapInfo(Context context, String Tag,
			Map<String, String> Hashmap) {
		// Mode 0 is the private mode, so the file belongs to this app only.
		SharedPreferences info = context.getSharedPreferences(
				"finals", 0);
		SharedPreferences.Editor editor = info.edit();
		JSONArray array = new JSONArray();
		// 遍历map
		Iterator<Map.Entry<String, String>> it = Hashmap.entrySet().iterator();
		// All entries go into one JSON object wrapped in a one-element array; a map of a to 1 and
		// b to 2 is stored as [{"a":"1","b":"2"}], and saving again under the same tag replaces
		// the old value.
		JSONObject json = new JSONObject();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			}
		}
		array.put(json);
		editor.putString(Tag, array.toString());
		editor.commit();
	}

	public static Map<String, String> getInfo(Context context,
			String Tag) {
		Map<String, String> maps = new HashMap<String, String>();
		SharedPreferences info = context.getSharedPreferences(
				"finals", 0);
		String jsition_jsons = info.getString(Tag, "");
		// A missing tag reads as empty and yields an empty map.
		if (!jsition_jsons.equals("")) {
			try {
				JSONArray array = new JSONArray(jsition_jsons);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					@SuppressWarnings("unchecked")
					Iterator<String> nameItr = json.keys();
					String name;
					while (nameItr.hasNext()) {
						// Keys are trimmed and every object in the array is merged into one map, a
						// later object's key replacing an earlier one; on a parse error the
						// entries read so far are returned.
						name = nameItr.next().toString().trim();
						maps.put(name, json.getString(name));
					}
				}
			} catch (JSONException e) {
			}
		}
		return maps;
	}

	public static void saveInfo(Context context, String Tag,
			EditModel userinfor) {
		Gson gson = new Gson();
		String json = gson.toJson(userinfor);
		SharedPreferences info = context.getSharedPreferences(
				"info", 0);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(Tag, json);
		editor.commit();
	}

	public static void saveString(Context context, String Tag,
			String data) {
		SharedPreferences info = context.getSharedPreferences("lianxi",
				0);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(Tag, data);
		editor.commit();
	}

	public static void saveString(Context context, String Tag,
			String data, String filename) {
		SharedPreferences info = context.getSharedPreferences(filename,
				0);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(Tag, data);
		editor.commit();
	}

	public static String getString(Context context, String Tag,
			String filename) {
		SharedPreferences info = context.getSharedPreferences(filename,
				0);

		// Returns "0" when the key is absent, while getbaby returns "no" and the two-argument
		// getString returns an empty string.
		String data = info.getString(Tag, "0");
		return data;
	}
	public static String getbaby(Context context, String Tag,
			String filename) {
		SharedPreferences info = context.getSharedPreferences(filename,
				0);

		String data = info.getString(Tag, "no");
		return data;
	}

	public static void saveClear(Context context, String filename) {
		SharedPreferences info = context.getSharedPreferences(filename,
				0);
		SharedPreferences.Editor editor = info.edit();
		editor.clear();
		editor.commit();
	}

	public static String getString(Context context, String Tag) {
		SharedPreferences info = context.getSharedPreferences("lianxi",
				0);

		String data = info.getString(Tag, "");
		return data;
	}

	public static EditModel getmodel(Context context, String Tag) {
		SharedPreferences info = context.getSharedPreferences("info", 0);
		String json = info.getString(Tag, "");
		Gson gson = new Gson();
		// With nothing stored the empty string parses to null, so callers get null rather than an
		// empty model.
		return (gson.fromJson(json, EditModel.class));
	}

	/*
	 * 收藏判断
	 */
	public static void saveFovar(Context context, String Tag, boolean flag) {
		SharedPreferences info = context.getSharedPreferences("fovar", 0);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean(Tag, flag);
		editor.commit();
	}

	public static boolean getContains(Context context, String Tag) {
		SharedPreferences info = context.getSharedPreferences("fovar", 0);
		// True when a favourite flag was ever saved for the tag, even if it was saved as false,
		// unlike getFovar, which defaults to false.
		return info.contains(Tag);
	}

	public static boolean getFovar(Context context, String Tag) {
		SharedPreferences info = context.getSharedPreferences("fovar", 0);
		return info.getBoolean(Tag, false);
	}
	public static void savePlay(Context context, String Tag, boolean flag) {
   SharedPreferences info=context.getSharedPreferences("play", 0);
   SharedPreferences.Editor editor=info.edit();
   editor.putBoolean(Tag, flag);
   editor.commit();
		
	}
	public static boolean getPlay(Context context, String Tag) {
		SharedPreferences info = context.getSharedPreferences("play", 0);
		
		return info.getBoolean(Tag, false);
	}
	public static void saveListenItemBean(Context context, ListenItemBean item) {
		Gson gson = new Gson();
		String json = gson.toJson(item);
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		SharedPreferences.Editor editor = info.edit();
		// The item, the bean and the index share the listen file under fixed keys, so each save
		// replaces the previous one.
		editor.putString("listenitem", json);
		editor.commit();
	}
	public static void saveListenBean(Context context, ListenBean item) {
		Gson gson = new Gson();
		String json = gson.toJson(item);
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		SharedPreferences.Editor editor = info.edit();
		editor.putString("listen", json);
		editor.commit();
	}
	public static void saveindex(Context context, int item) {
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		SharedPreferences.Editor editor = info.edit();
		editor.putInt("index", item);
		editor.commit();
	}
	public static ListenItemBean getListenItemBean(Context context) {
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		String json = info.getString("listenitem", "");
		Gson gson = new Gson();
		return (gson.fromJson(json, ListenItemBean.class));
	}
	public static ListenBean getListenBean(Context context) {
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		String json = info.getString("listen", "");
		Gson gson = new Gson();
		return (gson.fromJson(json, ListenBean.class));
	}
	public static int getindex(Context context) {
		SharedPreferences info = context.getSharedPreferences("listen", 0);
		SharedPreferences.Editor editor = info.edit();
// Returns -1 when no index has been saved.
int   json = info.getInt("index", -1);
editor.commit();

		return  json;
	}
}
