/*
 * 本地后端替身（应用后端的本地替代品）里亲子活动区的接口：活动详情、列表和搜索、热搜词、专题、
 * 图文详情、收藏、评价、留言、定制、拼团和套餐场次。初始数据在 stubs/server/activities.json。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Activities {

    static void install() throws Exception {
        Store.seed("stubs/server/activities.json");
        // 拼团截止时间：hours 换成 unix 秒
        for (JsonObject t : Store.all("tuans")) {
            long end = System.currentTimeMillis() / 1000 + t.remove("hours").getAsLong() * 3600;
            t.addProperty("btw_timestamp", String.valueOf(end));
        }

        // 活动详情：商家信息、最近报名的用户、是否已收藏、是否有畅玩卡
        Backend.route("activity/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String id = req.get("id");
                JsonObject goods = Store.find("activities", "goods_id", id);
                if (goods == null) {
                    JsonObject out = new JsonObject();
                    out.addProperty("error", "活动不存在");
                    return out;
                }
                JsonObject out = goods.deepCopy();
                // 拼团返现显示为 ¥金额
                String tuan = Store.s(goods, "tuan_price");
                out.addProperty("tuan_price", tuan == null || tuan.equals("") ? "" : "¥" + tuan);
                for (JsonElement spec : out.getAsJsonArray("spec")) {
                    spec.getAsJsonObject().addProperty("goods_id", id);
                }
                String storeId = Store.s(goods, "store_id");
                JsonObject store = new JsonObject();
                int reservations = 0;
                List<JsonObject> storeGoods = Store.where("activities", "store_id", storeId);
                for (JsonObject g : storeGoods) {
                    reservations += Integer.parseInt(Store.s(g, "reservations"));
                }
                store.addProperty("store_id", storeId);
                store.addProperty("store_name", Store.s(goods, "store_name"));
                store.addProperty("store_logo", "data/files/store/" + storeId + ".png");
                store.addProperty("allreservation", String.valueOf(reservations));
                store.addProperty("allgoods", String.valueOf(storeGoods.size()));
                store.addProperty("age", Store.s(goods, "store_age"));
                store.addProperty("view", Store.s(goods, "views"));
                out.add("storeinfo", store);
                JsonArray buyers = new JsonArray();
                List<String> seen = new ArrayList<String>();
                for (JsonObject r : Store.where("reservations", "goods_id", id)) {
                    String uid = Store.s(r, "user_id");
                    if (!seen.contains(uid)) {
                        seen.add(uid);
                        JsonObject b = new JsonObject();
                        b.addProperty("user_id", uid);
                        buyers.add(b);
                    }
                }
                out.add("buyers", buyers);
                JsonObject user = req.user();
                out.addProperty("favor", user != null && favorite(Store.s(user, "user_id"), "activity", id) != null);
                if (user != null) {
                    out.addProperty("is_yeard_user",
                            Store.where("play_cards", "user_id", Store.s(user, "user_id")).isEmpty() ? "0" : "1");
                }
                return out;
            }
        });
        // 收藏或取消收藏（type 为 activity、team 等，id 为商品 id）
        Backend.route("my_favorite/do_favor", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                JsonObject f = favorite(uid, req.get("type"), req.get("id"));
                if (f != null) {
                    Store.array("favorites").remove(f);
                    out.addProperty("content", "已取消收藏");
                } else {
                    f = new JsonObject();
                    f.addProperty("user_id", uid);
                    f.addProperty("kind", req.get("type"));
                    f.addProperty("goods_id", req.get("id"));
                    Store.array("favorites").add(f);
                    out.addProperty("content", "收藏成功");
                }
                return out;
            }
        });
        // 活动列表和搜索（分页）：关键字、分类、地区（city_id 为城市的 region_id）、可用券
        Backend.route("listactivity/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String keyword = req.get("keyword");
                String cate = req.get("cate_id");
                JsonObject city = Store.find("cities", "region_id", req.get("city_id"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject g : Store.all("activities")) {
                    if ((keyword == null || Store.s(g, "goods_name").contains(keyword))
                            && (cate == null || cate.equals("") || cate.equals("null") || cate.equals(Store.s(g, "cate_id")))
                            && (city == null || Store.s(city, "alias").equals(Store.s(g, "city")))
                            && (req.get("use_coupon") == null || "1".equals(Store.s(g, "use_coupon")))) {
                        rows.add(g);
                    }
                }
                return req.page(rows);
            }
        });
        Backend.route("nums/hot_search", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.add("hot_search", Store.array("hot_search"));
                return out;
            }
        });
        // 专题：首页数据里的专题，商品 id 换成商品
        Backend.route("holiday/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                for (JsonElement e : Store.db.getAsJsonObject("home").getAsJsonArray("holidays")) {
                    JsonObject h = e.getAsJsonObject();
                    if (Store.s(h, "id").equals(req.get("id"))) {
                        JsonObject special = h.deepCopy();
                        JsonArray data = new JsonArray();
                        for (JsonElement goodsId : special.remove("goods").getAsJsonArray()) {
                            JsonObject g = Store.find("activities", "goods_id", goodsId.getAsString());
                            JsonObject item = new JsonObject();
                            for (String key : new String[]{"goods_id", "goods_name", "reservations", "use_coupon", "use_nums"}) {
                                item.addProperty(key, Store.s(g, key));
                            }
                            item.addProperty("goods_img", Store.s(g, "default_image"));
                            item.addProperty("price", Store.s(g, "price").matches("[0-9.]+") ? Store.s(g, "price") : "0.00");
                            data.add(item);
                        }
                        special.add("data", data);
                        out.addProperty("sta", "success");
                        out.add("goods_list", special);
                        return out;
                    }
                }
                out.addProperty("sta", "fail");
                return out;
            }
        });
        // 图文详情页
        Backend.route("msearch/minfo_desc", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject g = Store.find("activities", "goods_id", req.get("id"));
                return "<html><body><p>" + (g == null ? "" : Store.s(g, "activity_description")) + "</p></body></html>";
            }
        });
        Backend.route("shop_api/get_review_list", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return Store.where("reviews", "goods_id", req.get("id"));
            }
        });
        // 活动留言，新的在前
        Backend.route("shop_api/get_consult_list", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = Store.where("consults", "item_id", req.get("id"));
                Collections.reverse(rows);
                return rows;
            }
        });
        // 留言：code 为 101 时应用显示 message，否则显示 content
        Backend.route("shop_api/add_consult", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                String content = req.get("content");
                if (user == null || content == null || content.length() < 8) {
                    out.addProperty("code", "101");
                    out.addProperty("message", user == null ? "请先登录" : "留言在8字以上");
                    return out;
                }
                JsonObject c = new JsonObject();
                c.addProperty("item_id", req.get("item_id"));
                c.addProperty("store_id", req.get("id"));
                c.addProperty("item_name", req.get("item_name"));
                c.addProperty("type", req.get("type"));
                c.addProperty("user_name", Store.s(user, "username"));
                c.addProperty("content", content);
                c.addProperty("reply_content", "");
                c.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                Store.array("consults").add(c);
                out.addProperty("code", "100");
                out.addProperty("content", "留言成功，请等待商家回复");
                return out;
            }
        });
        // 定制活动申请
        Backend.route("activity/teammake", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                JsonObject t = new JsonObject();
                t.addProperty("goods_id", req.get("id"));
                t.addProperty("user_id", Store.s(user, "user_id"));
                for (String key : new String[]{"name", "contact_phone", "activity_reservation", "hope_atime", "activity_describe"}) {
                    t.addProperty(key, req.get(key));
                }
                Store.array("team_requests").add(t);
                out.addProperty("content", "提交成功");
                return out;
            }
        });
        // 某活动进行中的拼团（未满、未截止）
        Backend.route("activity_tuan/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                long now = System.currentTimeMillis() / 1000;
                JsonArray open = new JsonArray();
                for (JsonObject t : Store.where("tuans", "goods_id", req.get("id"))) {
                    if (Integer.parseInt(Store.s(t, "cha")) > 0 && Long.parseLong(Store.s(t, "btw_timestamp")) > now) {
                        JsonObject item = t.deepCopy();
                        item.addProperty("user_name", Store.s(Store.find("users", "user_id", Store.s(t, "user_id")), "username"));
                        open.add(item);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("othertuaninfo", open);
                return out;
            }
        });
        // 套餐的场次，按日期排序；没有可报名的场次时回 content
        Backend.route("postinfo/get_itemlist", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject g : Store.all("activities")) {
                    for (JsonElement spec : g.getAsJsonArray("spec")) {
                        if (Store.s(spec.getAsJsonObject(), "spec_id").equals(req.get("spec_id"))) {
                            for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("items")) {
                                items.add(item.getAsJsonObject());
                            }
                        }
                    }
                }
                if (items.isEmpty()) {
                    JsonObject out = new JsonObject();
                    out.addProperty("content", "该套餐暂无场次");
                    return out;
                }
                JsonArray out = new JsonArray();
                while (!items.isEmpty()) {
                    JsonObject first = items.get(0);
                    for (JsonObject it : items) {
                        first = Store.s(it, "date").compareTo(Store.s(first, "date")) < 0 ? it : first;
                    }
                    items.remove(first);
                    out.add(first);
                }
                return out;
            }
        });
    }

    /** 用户对某类某 id 的收藏，没有时为 null */
    static JsonObject favorite(String userId, String kind, String id) {
        for (JsonObject f : Store.where("favorites", "user_id", userId)) {
            if (kind.equals(Store.s(f, "kind")) && id.equals(Store.s(f, "goods_id"))) {
                return f;
            }
        }
        return null;
    }
}
