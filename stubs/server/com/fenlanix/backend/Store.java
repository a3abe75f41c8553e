/*
 * 本地后端替身（应用后端的本地替代品）的内存存储：启动时从 stubs/server/data.json 读入、再加上各区的种子文件，
 * 每个集合是一个 JSON 数组，接口在上面查询和修改。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Store {

    static JsonObject db;

    /** 一个区的种子文件：数组追加到同名集合，对象放进库 */
    static void seed(String file) throws Exception {
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    array(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else if (e.getValue().isJsonObject()) {
                    db.add(e.getKey(), e.getValue());
                }
            }
        } finally {
            in.close();
        }
    }

    static void load(File file) throws Exception {
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        // 活动场次：day（相对今天的天数）换成日期，活动的 date 写成首末场次
        for (JsonObject goods : all("activities")) {
            String first = null;
            String last = null;
            for (JsonElement spec : goods.getAsJsonArray("spec")) {
                for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject it = item.getAsJsonObject();
                    String date = day(it.remove("day").getAsInt());
                    it.addProperty("date", date);
                    first = first == null || date.compareTo(first) < 0 ? date : first;
                    last = last == null || date.compareTo(last) > 0 ? date : last;
                }
            }
            // 列表按 "MM月dd日-MM月dd日" 截取首末日期
            goods.addProperty("date", first.substring(5, 7) + "月" + first.substring(8) + "日-"
                    + last.substring(5, 7) + "月" + last.substring(8) + "日");
        }
    }

    /** 今天加 offset 天，yyyy-MM-dd */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static JsonArray array(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            db.add(name, a);
        }
        return a;
    }

    public static List<JsonObject> all(String name) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** key 等于 value 的记录 */
    public static List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : all(name)) {
            if (value != null && value.equals(s(o, key))) {
                rows.add(o);
            }
        }
        return rows;
    }

    public static JsonObject find(String name, String key, String value) {
        List<JsonObject> rows = where(name, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 字符串字段，没有时为 null */
    public static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
