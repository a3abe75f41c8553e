/*
 * 本地后端替身（应用后端的本地替代品）里，应用启动后主界面四个页签首先调用的接口：
 * 首页、城市、红点、日历、畅玩卡、我的（消息、余额）和签到。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Home {

    static void install() {
        // 首页：轮播、专题、跑马灯（最近报名）、儿童优选、今天是否已签到
        Backend.route("new_api/home", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject home = Store.db.getAsJsonObject("home");
                JsonObject out = new JsonObject();
                JsonObject floors = new JsonObject();
                int n = 0;
                for (JsonElement banner : home.getAsJsonArray("floors")) {
                    floors.add(String.valueOf(++n), banner);
                }
                out.add("$home_floors", floors);
                out.add("$goodsinfo", holidays(home.getAsJsonArray("holidays")));
                JsonArray users = new JsonArray();
                List<JsonObject> reservations = Store.all("reservations");
                Collections.reverse(reservations);
                for (JsonObject r : reservations) {
                    String goods = Store.s(r, "goods_id");
                    if (users.size() < 10 && goods != null && !goods.equals("")) {
                        JsonObject item = new JsonObject();
                        item.addProperty("user_name", Store.s(Store.find("users", "user_id", Store.s(r, "user_id")), "username"));
                        item.addProperty("goods_name", Store.s(r, "goods_name"));
                        item.addProperty("goods_id", goods);
                        users.add(item);
                    }
                }
                out.add("$listusers", users);
                out.add("$goodgoods", home.getAsJsonArray("goodgoods"));
                JsonObject user = req.user();
                out.addProperty("qiandao", user != null && Store.day(0).equals(Store.s(user, "sign_last_date")) ? "1" : "0");
                return out;
            }
        });
        // 首页活动列表（分页），city 为城市别名
        Backend.route("new_api/get_data", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String city = req.get("city");
                return req.page(city == null ? Store.all("activities") : Store.where("activities", "city", city));
            }
        });
        Backend.route("city_act/city_list", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.add("data", Store.array("cities"));
                return out;
            }
        });
        // “我的”页签红点：有未读消息或新优惠券
        Backend.route("balance/myred_point", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                boolean red = false;
                if (user != null) {
                    String uid = Store.s(user, "user_id");
                    red = !unread(uid).isEmpty();
                    for (JsonObject c : Store.where("coupons", "user_id", uid)) {
                        red |= "1".equals(Store.s(c, "is_new"));
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("status", red ? "1" : "0");
                return out;
            }
        });
        // 日历：每天的活动数 [{date:yyyy-MM-dd, count}]
        Backend.route("my_goods_count/get_goods_count", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                Map<String, Integer> counts = new TreeMap<String, Integer>();
                for (JsonObject goods : Store.all("activities")) {
                    for (String date : dates(goods)) {
                        counts.put(date, counts.containsKey(date) ? counts.get(date) + 1 : 1);
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", e.getKey());
                    day.addProperty("count", String.valueOf(e.getValue()));
                    out.add(day);
                }
                return out;
            }
        });
        // 日历：某天（date=yyyy-M-d）有场次的活动
        Backend.route("my_goods_count/get_activity_day", new Backend.Api() {
            @Override
            public Object answer(Req req) throws Exception {
                String date = req.get("date") == null ? Store.day(0) : new SimpleDateFormat("yyyy-MM-dd")
                        .format(new SimpleDateFormat("yyyy-M-d").parse(req.get("date")));
                JsonArray data = new JsonArray();
                for (JsonObject goods : Store.all("activities")) {
                    if (dates(goods).contains(date)) {
                        data.add(goods);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("data", data);
                return out;
            }
        });
        // 畅玩卡页签：剩余次数，可用卡的场馆和活动
        Backend.route("nums/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null && req.get("token") != null) {
                    out.addProperty("error", "登录已过期，请重新登录");
                    return out;
                }
                String show = "";
                if (user != null) {
                    int nums = 0;
                    for (JsonObject card : Store.where("play_cards", "user_id", Store.s(user, "user_id"))) {
                        if (Store.s(card, "end_time").compareTo(Store.day(0)) >= 0) {
                            nums += Integer.parseInt(Store.s(card, "nums"));
                        }
                    }
                    show = nums > 0 ? "剩余" + nums + "次" : "还没有畅玩卡";
                }
                out.addProperty("show", show);
                JsonArray house = new JsonArray();
                JsonArray act = new JsonArray();
                for (JsonObject goods : Store.where("activities", "use_nums", "1")) {
                    if ("house".equals(Store.s(goods, "kind"))) {
                        house.add(goods);
                    } else if ("act".equals(Store.s(goods, "kind"))) {
                        act.add(goods);
                    }
                }
                out.add("listhouse", house);
                out.add("listact", act);
                return out;
            }
        });
        // 消息中心：没有未读消息时回 error（“我的”页铃铛不带红点）
        Backend.route("shop_api/app_message", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                if (unread(uid).isEmpty()) {
                    out.addProperty("error", "暂无新消息");
                    return out;
                }
                JsonObject data = new JsonObject();
                for (String kind : new String[]{"reservation", "order", "systempm"}) {
                    data.add(kind, new JsonArray());
                }
                for (JsonObject m : Store.where("messages", "user_id", uid)) {
                    data.getAsJsonArray(Store.s(m, "kind")).add(m);
                }
                out.add("data", data);
                return out;
            }
        });
        // “我的”页：余额、优惠券数、积分、收入、待付款和待评价数、邀请码
        Backend.route("balance/get_balance", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                int coupons = 0;
                for (JsonObject c : Store.where("coupons", "user_id", uid)) {
                    coupons += "0".equals(Store.s(c, "used")) ? 1 : 0;
                }
                int nopay = 0;
                int nopin = 0;
                for (JsonObject r : Store.where("reservations", "user_id", uid)) {
                    nopay += "待付款".equals(Store.s(r, "status_text")) ? 1 : 0;
                    nopin += "待评论".equals(Store.s(r, "status_text")) ? 1 : 0;
                }
                out.addProperty("balance", Store.s(user, "balance"));
                out.addProperty("allcoupon", String.valueOf(coupons));
                out.addProperty("marks", Store.s(user, "marks"));
                out.addProperty("income", Store.s(user, "income"));
                out.addProperty("nopay", String.valueOf(nopay));
                out.addProperty("nopin", String.valueOf(nopin));
                out.addProperty("sharecode", Store.s(user, "sharecode"));
                return out;
            }
        });
        // 每日签到：连续第 n 天得 10*n 积分，第 7 天 200 积分，之后重新计
        Backend.route("marks_sign/sign", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                String today = Store.day(0);
                if (user == null || today.equals(Store.s(user, "sign_last_date"))) {
                    out.addProperty("status", "-1");
                    out.addProperty("error", user == null ? "请先登录" : "今天已经签到过了");
                    return out;
                }
                int times = Store.day(-1).equals(Store.s(user, "sign_last_date"))
                        ? Integer.parseInt(Store.s(user, "sign_continue")) % 7 + 1 : 1;
                int marks = signMarks(times);
                user.addProperty("sign_last_date", today);
                user.addProperty("sign_continue", String.valueOf(times));
                user.addProperty("marks", String.valueOf(Integer.parseInt(Store.s(user, "marks")) + marks));
                JsonObject log = new JsonObject();
                log.addProperty("user_id", Store.s(user, "user_id"));
                log.addProperty("marks", "+" + marks);
                log.addProperty("content", "签到");
                log.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("marks_ledger").add(log);
                out.addProperty("status", "0");
                out.addProperty("continue_times", String.valueOf(times));
                out.addProperty("marks", String.valueOf(marks));
                out.addProperty("marks_next", String.valueOf(signMarks(times % 7 + 1)));
                out.addProperty("content", "签到成功，获得" + marks + "积分");
                return out;
            }
        });
    }

    private static int signMarks(int times) {
        return times < 7 ? 10 * times : 200;
    }

    /** 专题：活动 id 换成专题里的商品 */
    private static JsonArray holidays(JsonArray holidays) {
        JsonArray out = new JsonArray();
        for (JsonElement e : holidays) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            JsonArray data = new JsonArray();
            for (JsonElement id : h.getAsJsonArray("goods")) {
                JsonObject goods = Store.find("activities", "goods_id", id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", Store.s(goods, "goods_id"));
                item.addProperty("goods_img", Store.s(goods, "default_image"));
                item.addProperty("goods_name", Store.s(goods, "goods_name"));
                item.addProperty("price", Store.s(goods, "price").matches("[0-9.]+") ? Store.s(goods, "price") : "0.00");
                item.addProperty("reservations", Store.s(goods, "reservations"));
                item.addProperty("use_coupon", Store.s(goods, "use_coupon"));
                item.addProperty("use_nums", Store.s(goods, "use_nums"));
                data.add(item);
            }
            h.remove("goods");
            h.add("data", data);
            out.add(h);
        }
        return out;
    }

    /** 活动各场次的日期 */
    static List<String> dates(JsonObject goods) {
        List<String> dates = new ArrayList<String>();
        for (JsonElement spec : goods.getAsJsonArray("spec")) {
            for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("items")) {
                dates.add(Store.s(item.getAsJsonObject(), "date"));
            }
        }
        return dates;
    }

    /** 用户的未读消息 */
    static List<JsonObject> unread(String uid) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : Store.where("messages", "user_id", uid)) {
            if ("0".equals(Store.s(m, "new")) || "0".equals(Store.s(m, "is_message"))) {
                rows.add(m);
            }
        }
        return rows;
    }
}
