/*
 * 本地后端替身（应用后端的本地替代品）里，票务演出的接口：票务列表（城市/分类/地区/折扣/关键词筛选、排序、分页）、
 * 票务详情、图文详情和购票须知页面、购票（生成未付款订单，需配送时带收货地址）、我的票务订单、我的电子票（按状态）。
 * 初始数据在 stubs/server/tickets.json（追加到 tickets，和电子票 order_sns）；order_date 的键 dayN 换成今天加 N 天。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Tickets {

    static void install() throws Exception {
        Store.seed("stubs/server/tickets.json");
        for (JsonObject t : Store.all("tickets")) {
            if (t.has("order_date")) {
                JsonObject dates = new JsonObject();
                for (Map.Entry<String, JsonElement> e : t.getAsJsonObject("order_date").entrySet()) {
                    dates.add(Store.day(Integer.parseInt(e.getKey().substring(3))), e.getValue());
                }
                t.add("order_date", dates);
            }
        }
        // 票务列表：SiteUrl.LIST_TICKETS
        Backend.route("tickets/list_team", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject t : Store.all("tickets")) {
                    if (is(req.get("city"), t, "city") && is(req.get("cate_id"), t, "cate_id")
                            && Nearby.under("regions", "childs", Store.s(t, "region_id"), req.get("region_id"))
                            && is(req.get("discount"), t, "discount") && Nearby.named(req.get("keyword"), Store.s(t, "title"), Store.s(t, "summary"))) {
                        rows.add(t);
                    }
                }
                final String st = req.get("st");
                if (st != null) {
                    // o1 最新上架、o2 销量、o3 价格从低到高
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            if ("o3".equals(st)) {
                                return Double.compare(Double.parseDouble(Store.s(a, "price")), Double.parseDouble(Store.s(b, "price")));
                            }
                            String k = "o2".equals(st) ? "orders" : "begin_time";
                            return Long.compare(Long.parseLong(Store.s(b, k)), Long.parseLong(Store.s(a, k)));
                        }
                    });
                }
                return req.page(rows);
            }
        });
        // 票务详情；userid 收藏与否
        Backend.route("tickets/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject t = Store.find("tickets", "team_id", req.get("id"));
                if (t == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "票务不存在");
                    return error;
                }
                JsonObject out = t.deepCopy();
                JsonObject shop = new JsonObject();
                shop.addProperty("store_name", Store.s(t, "store_name"));
                out.add("shop", shop);
                if (!t.has("_images")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("image_url", Nearby.image(Store.s(t, "default_image")));
                    JsonArray images = new JsonArray();
                    images.add(image);
                    out.add("_images", images);
                }
                out.addProperty("favor", req.get("userid") != null && Activities.favorite(req.get("userid"), "team", Store.s(t, "team_id")) != null);
                return out;
            }
        });
        Backend.route("tickets/minfo_desc", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject t = Store.find("tickets", "team_id", req.get("id"));
                return "<html><body><h3>" + Store.s(t, "title") + "</h3><p>" + Store.s(t, "summary") + "</p></body></html>";
            }
        });
        Backend.route("tickets/minfo_notice", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject t = Store.find("tickets", "team_id", req.get("id"));
                return "<html><body><p>演出地点：" + Store.s(t, "show_place") + "</p><p>请提前 30 分钟凭电子票入场</p></body></html>";
            }
        });
        // 购票：生成等待付款的订单（付款另走支付）
        Backend.route("tickets/buy", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                JsonObject t = Store.find("tickets", "team_id", req.get("team_id"));
                if (user == null || t == null) {
                    out.addProperty("error", user == null ? "请先登录" : "票务不存在");
                    return out;
                }
                // 单价：所选日期、场次里这个套餐的价格
                double price = Double.parseDouble(Store.s(t, "price"));
                JsonObject dates = t.getAsJsonObject("order_date");
                if (dates != null && dates.has(req.get("date")) && dates.getAsJsonObject(req.get("date")).has(req.get("changci"))) {
                    for (Map.Entry<String, JsonElement> e : dates.getAsJsonObject(req.get("date")).getAsJsonObject(req.get("changci")).entrySet()) {
                        if (Store.s(e.getValue().getAsJsonObject(), "spec_id").equals(req.get("spec_id"))) {
                            price = Double.parseDouble(Store.s(e.getValue().getAsJsonObject(), "app_price"));
                        }
                    }
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", String.valueOf(9100 + Store.array("orders").size()));
                order.addProperty("order_sn", "T" + System.currentTimeMillis());
                order.addProperty("username", Store.s(user, "username"));
                order.addProperty("order_amount", String.format("%.2f", price * Integer.parseInt(req.get("quantity"))));
                order.addProperty("status", "等待付款");
                order.addProperty("status_value", "10");
                order.addProperty("show_place", Store.s(t, "show_place"));
                order.addProperty("team_date", req.get("date"));
                order.addProperty("changci", req.get("changci"));
                order.addProperty("quantity", req.get("quantity"));
                order.addProperty("consignee", req.get("consignee"));
                order.addProperty("mobile", req.get("mobile"));
                order.addProperty("add_time", Store.day(0));
                order.addProperty("team_id", Store.s(t, "team_id"));
                order.addProperty("team_name", Store.s(t, "title"));
                order.addProperty("team_image", Store.s(t, "default_image"));
                order.addProperty("spec_id", req.get("spec_id"));
                // 需要配送的票：收货地址（mmember/add_address 存的那条）
                JsonObject address = Store.find("addresses", "address_id", req.get("address_id"));
                if (address != null) {
                    order.add("address", address.deepCopy());
                }
                Store.array("orders").add(order);
                out.addProperty("order_id", Store.s(order, "order_id"));
                return out;
            }
        });
        // 我的票务订单（新的在前）；带 order_id 时只有这一单
        Backend.route("my_order/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject o : Store.all("orders")) {
                    if (user != null && Store.s(o, "username").equals(Store.s(user, "username"))) {
                        if (req.get("order_id") == null || Store.s(o, "order_id").equals(req.get("order_id"))) {
                            rows.add(0, o);
                        }
                    }
                }
                return req.page(rows);
            }
        });
        // 我的电子票：status 0 未使用、1 已使用、2 已过期，不带时为全部
        Backend.route("my_order/ordersn", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject sn : Store.all("order_sns")) {
                    if (user != null && Store.s(sn, "username").equals(Store.s(user, "username")) && is(req.get("status"), sn, "status")) {
                        rows.add(sn);
                    }
                }
                return req.page(rows);
            }
        });
    }

    /** 参数为空（或 "null"）时不筛选，否则要相等 */
    private static boolean is(String want, JsonObject o, String key) {
        return want == null || want.equals("") || want.equals("null") || want.equals(Store.s(o, key));
    }
}
