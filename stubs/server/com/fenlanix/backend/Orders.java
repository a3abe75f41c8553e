/*
 * 本地后端替身（应用后端的本地替代品）里"我的订单"的接口：订单列表（按状态）、订单详情、取消、退款、
 * 场馆扫码打卡、从订单发起拼团、我的报名预约，以及店铺/课程/活动评价（评价后订单由待评论变为已完成）。
 * 订单状态：11 待付款，20 待参加，30 退款中，40 待评论，50 已完成，0 已取消。初始数据在 stubs/server/orders.json。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Orders {

    static void install() throws Exception {
        Store.seed("stubs/server/orders.json");

        // 我的订单：type 0 全部，1 待付款，2 待参加，3 待评论；新的在前；未登录时没有 data
        Backend.route("reservation_api/mmy_list", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null) {
                    return error("0", "请先登录");
                }
                String type = req.get("type");
                String status = "1".equals(type) ? "11" : "2".equals(type) ? "20" : "3".equals(type) ? "40" : null;
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : Store.where("reservations", "user_id", Store.s(user, "user_id"))) {
                    if (status == null || status.equals(Store.s(r, "status"))) {
                        rows.add(row(r));
                    }
                }
                Collections.reverse(rows);
                return req.get("page") == null ? page(rows) : req.page(rows);
            }
        });
        // 我的报名预约（SiteUrl.MY_RESERVATION），分页
        Backend.route("my_reservation_list/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : user == null ? rows : Store.where("reservations", "user_id", Store.s(user, "user_id"))) {
                    rows.add(0, row(r));
                }
                return req.page(rows);
            }
        });
        // 我的票务订单（SiteUrl.MY_ORDER，票务下单写进 orders），分页；order_id 时只查这一单
        Backend.route("my_order/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject o : user == null ? rows : Store.where("orders", "user_id", Store.s(user, "user_id"))) {
                    if (req.get("order_id") == null || req.get("order_id").equals(Store.s(o, "order_id"))) {
                        rows.add(0, o);
                    }
                }
                return req.page(rows);
            }
        });
        // 订单详情：活动介绍、出行人字段和填写的内容、年卡订单的卡信息
        Backend.route("reservation_api/goods_info", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject r = Store.find("reservations", "rid", req.get("rid"));
                JsonObject out = new JsonObject();
                if (r == null) {
                    return out;
                }
                JsonObject data = row(r);
                JsonObject goods = Store.find("activities", "goods_id", Store.s(r, "goods_id"));
                data.addProperty("activity_description", goods == null ? "" : Store.s(goods, "activity_description"));
                if (Store.s(data, "item_date") == null) {
                    data.addProperty("start_time", Store.s(r, "add_time"));
                    data.addProperty("end_time", Store.s(r, "add_time"));
                }
                JsonObject ufield = Store.find("ufields", "goods_id", Store.s(r, "goods_id"));
                if (ufield != null && Store.s(r, "child") != null && Store.s(r, "child").startsWith("[")) {
                    data.add("ufield", ufield.get("ufield"));
                    JsonObject filled = new JsonObject();
                    filled.add("child", JsonParser.parseString(Store.s(r, "child")));
                    data.add("ufield_data", filled);
                }
                JsonObject card = Store.find("year_cards", "card_id", Store.s(r, "year_card_id"));
                if (card != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("card_name", Store.s(card, "card_name"));
                    info.addProperty("card_num", Store.s(r, "reservation_sn"));
                    info.addProperty("nums", "0");
                    info.addProperty("coupon_count", "0");
                    long start = Long.parseLong(Store.s(r, "add_time"));
                    info.addProperty("star_time", String.valueOf(start));
                    info.addProperty("end_time", String.valueOf(start + Long.parseLong(Store.s(card, "valid_time")) * 86400));
                    data.add("cardreserinfo", info);
                }
                out.add("data", data);
                return out;
            }
        });
        // 取消订单：只能取消自己待付款的订单；退回积分和名额
        Backend.route("reservation_api/cancell_reservation", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject r = mine(req, user);
                if (r == null || !"11".equals(Store.s(r, "status"))) {
                    return error("0", "订单不能取消");
                }
                state(r, "0", "已取消");
                r.addProperty("remark", req.get("remark"));
                String marks = Store.s(r, "amount_marks");
                if (marks != null && !marks.equals("")) {
                    user.addProperty("marks", String.valueOf(Integer.parseInt(Store.s(user, "marks")) + Integer.parseInt(marks)));
                }
                JsonObject spec = spec(r);
                if (spec != null) {
                    spec.addProperty("stock", String.valueOf(Integer.parseInt(Store.s(spec, "stock")) + Integer.parseInt(Store.s(r, "spec_count"))));
                }
                return error(null, "success");
            }
        });
        // 申请退款：已付款、待参加的订单变为退款中
        Backend.route("reservation_api/drawback", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject r = mine(req, req.user());
                if (r == null || !"1".equals(Store.s(row(r), "drawback"))) {
                    return error("0", "订单不能退款");
                }
                state(r, "30", "退款中");
                r.addProperty("drawback_remark", req.get("remark"));
                return error(null, "success");
            }
        });
        // 场馆打卡：扫到的二维码要是订单场馆的打卡码
        Backend.route("reservation_api/daka", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject r = mine(req, req.user());
                if (r == null) {
                    return error("0", "订单不存在");
                }
                JsonObject venue = Store.find("venues", "venues_id", Store.s(r, "venues_id"));
                if (venue == null || !Store.s(venue, "dakatoken").equals(req.get("dakatoken"))) {
                    return error("0", "二维码不是本场馆的打卡码");
                }
                r.addProperty("daka", "1");
                return error("1", "打卡成功");
            }
        });
        // 从订单发起拼团：开一个团，24 小时内凑齐人数
        Backend.route("fatuan/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject r = mine(req, user);
                if (r == null || !"0".equals(Store.s(row(r), "tuan_status"))) {
                    return error("0", "该订单不能发起拼团");
                }
                JsonObject goods = Store.find("activities", "goods_id", Store.s(r, "goods_id"));
                JsonObject tuan = new JsonObject();
                String sn = "T" + Store.day(0).replace("-", "") + Store.s(r, "rid");
                tuan.addProperty("tuan_sn", sn);
                tuan.addProperty("goods_id", Store.s(r, "goods_id"));
                tuan.addProperty("user_id", Store.s(user, "user_id"));
                tuan.addProperty("rid", Store.s(r, "rid"));
                tuan.addProperty("cha", String.valueOf(Integer.parseInt(Store.s(goods, "people_num")) - 1));
                tuan.addProperty("tui_price", String.format("%.2f",
                        Double.parseDouble(Store.s(goods, "price")) - Double.parseDouble(Store.s(goods, "tuan_price"))));
                tuan.addProperty("btw_timestamp", String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600));
                Store.array("tuans").add(tuan);
                r.addProperty("tuan_sn", sn);
                return error("1", sn);
            }
        });
        // 店铺评价、课程（活动）评价：写进评价列表，更新店铺评分，自己待评论的订单变为已完成
        Backend.Api review = new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                String content = req.get("content");
                if (user == null || content == null || content.length() < 10) {
                    return error("0", user == null ? "请先登录" : "内容请输入10字以上");
                }
                JsonObject r = new JsonObject();
                r.addProperty("shop_id", req.get("shop_id"));
                String goodsId = req.get("goods_id");
                if (goodsId != null && !goodsId.equals("")) {
                    r.addProperty("goods_id", goodsId);
                    for (JsonObject o : Store.where("reservations", "goods_id", goodsId)) {
                        if (Store.s(user, "user_id").equals(Store.s(o, "user_id")) && "40".equals(Store.s(o, "status"))) {
                            state(o, "50", "已完成");
                        }
                    }
                }
                r.addProperty("user_id", Store.s(user, "user_id"));
                add(r, user, req.get("sort1"), content);
                JsonObject shop = Store.find("shops", "shop_id", req.get("shop_id"));
                if (shop != null) {
                    int sum = 0;
                    List<JsonObject> all = Store.where("reviews", "shop_id", req.get("shop_id"));
                    for (JsonObject o : all) {
                        sum += Integer.parseInt(Store.s(o, "sort1"));
                    }
                    shop.addProperty("avgsort", String.valueOf(Math.round(sum * 2.0 / all.size())));
                }
                JsonObject ok = new JsonObject();
                JsonObject info = new JsonObject();
                info.addProperty("errorinfo", "评价成功");
                ok.add("return", info);
                return ok;
            }
        };
        Backend.route("store_api/shop_review_add", review);
        Backend.route("store_api/course_review_add", review);
        // 多项评价（AddReviewUI）：总体评价 1-3，sort1-4 为 1-5
        Backend.route("mshop_evaluate/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null || Store.find("shops", "shop_id", req.get("id")) == null) {
                    JsonObject out = new JsonObject();
                    out.addProperty("error", user == null ? "请先登录" : "店铺不存在");
                    return out;
                }
                JsonObject r = new JsonObject();
                r.addProperty("shop_id", req.get("id"));
                r.addProperty("user_id", Store.s(user, "user_id"));
                for (String k : new String[]{"price", "totally_review", "sort2", "sort3", "sort4"}) {
                    r.addProperty(k, req.get(k));
                }
                add(r, user, req.get("sort1"), req.get("content"));
                JsonObject out = new JsonObject();
                out.addProperty("review_id", String.valueOf(Store.array("reviews").size()));
                return out;
            }
        });
    }

    /** 评价的公共字段，追加到 reviews */
    private static void add(JsonObject r, JsonObject user, String sort1, String content) {
        r.addProperty("user_name", Store.s(user, "username"));
        r.addProperty("user_face", "http://www.kids-portal.example/data/files/avatar/" + Store.s(user, "username") + ".png");
        r.addProperty("sort1", sort1);
        r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("content", content);
        r.add("img", new JsonArray());
        Store.array("reviews").add(r);
    }

    /** 当前用户自己的订单（URL 里的 rid），不是时为 null */
    private static JsonObject mine(Req req, JsonObject user) {
        JsonObject r = Store.find("reservations", "rid", req.get("rid"));
        return user == null || r == null || !Store.s(user, "user_id").equals(Store.s(r, "user_id")) ? null : r;
    }

    private static void state(JsonObject r, String status, String text) {
        r.addProperty("status", status);
        r.addProperty("status_text", text);
    }

    /** 列表里的一条订单：补上活动的图片、地点、场次日期，算出能否取消、退款、拼团和拼团状态 */
    static JsonObject row(JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject goods = Store.find("activities", "goods_id", Store.s(r, "goods_id"));
        if (goods != null) {
            for (String k : new String[]{"default_image", "place", "store_id", "store_name"}) {
                if (Store.s(o, k) == null) {
                    o.addProperty(k, Store.s(goods, k));
                }
            }
        }
        JsonObject spec = spec(r);
        if (Store.s(o, "item_date") == null && spec != null) {
            for (JsonElement item : spec.getAsJsonArray("items")) {
                if (Store.s(item.getAsJsonObject(), "item_id").equals(Store.s(r, "item_id"))) {
                    o.addProperty("item_date", Store.s(item.getAsJsonObject(), "date"));
                }
            }
        }
        String status = Store.s(r, "status");
        o.addProperty("do_cancell", "11".equals(status) ? "1" : "0");
        o.addProperty("drawback", "20".equals(status) && Double.parseDouble(Store.s(r, "online_amount")) > 0 ? "1" : "0");
        if (Store.s(o, "venues_id") == null) {
            o.addProperty("venues_id", "0");
        }
        JsonObject tuan = Store.find("tuans", "tuan_sn", Store.s(r, "tuan_sn"));
        if (tuan != null) {
            boolean full = "0".equals(Store.s(tuan, "cha"));
            long end = Long.parseLong(Store.s(tuan, "btw_timestamp"));
            o.addProperty("tuan_sta", full ? "success" : "error");
            o.addProperty("tuan_text", full ? "拼团成功" : end * 1000 < System.currentTimeMillis() ? "拼团结束" : "拼团中");
            o.addProperty("btw_time", String.valueOf(end));
        } else if ("20".equals(status) && goods != null && Store.s(goods, "people_num") != null && !Store.s(goods, "people_num").equals("")) {
            o.addProperty("tuan_status", "0");
        }
        return o;
    }

    private static JsonObject spec(JsonObject r) {
        JsonObject goods = Store.find("activities", "goods_id", Store.s(r, "goods_id"));
        if (goods != null) {
            for (JsonElement spec : goods.getAsJsonArray("spec")) {
                if (Store.s(spec.getAsJsonObject(), "spec_id").equals(Store.s(r, "spec_id"))) {
                    return spec.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** 全部（不分页） */
    private static JsonObject page(List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject o : rows) {
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** {error, content}；error 为 null 时只有 content */
    private static JsonObject error(String error, String content) {
        JsonObject out = new JsonObject();
        if (error != null) {
            out.addProperty("error", error);
        }
        out.addProperty("content", content);
        return out;
    }
}
