/*
 * 本地后端替身（应用后端的本地替代品）里报名和支付的接口：下单前的表单数据（畅玩卡、优惠券、出行人字段）、
 * 报名下单、年卡套餐、网页支付。支付是计费服务：替身总是回答未支付，
 * 只有测试自己调用 paid(rid) 才把订单记为已付款。初始数据在 stubs/server/booking.json。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Booking {

    static void install() throws Exception {
        Store.seed("stubs/server/booking.json");

        // 下单前的表单数据：每份消耗的卡次数、可用的畅玩卡和优惠券、出行人字段、联系人
        Backend.route("postinfo/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject goods = Store.find("activities", "goods_id", req.get("id"));
                if (user == null || goods == null) {
                    return error(user == null ? "请先登录" : "活动不存在");
                }
                JsonObject out = new JsonObject();
                out.addProperty("goods_name", Store.s(goods, "goods_name"));
                out.addProperty("real_name", Store.s(user, "real_name"));
                out.addProperty("phone_mob", Store.s(user, "phone_mob"));
                if (req.get("card_id") != null) {
                    if (Store.find("year_cards", "card_id", req.get("card_id")) == null) {
                        return error("年卡不存在");
                    }
                    out.addProperty("nums", "");
                    out.addProperty("use_nums", "0");
                    out.addProperty("use_coupon", "0");
                    out.addProperty("ufield", false);
                    return out;
                }
                JsonObject spec = spec(goods, req.get("spec_id"));
                String msg = spec == null || item(spec, req.get("item_id")) == null ? "当前套餐已结束"
                        : Integer.parseInt(Store.s(spec, "stock")) <= 0 ? "该套餐已售罄" : null;
                if (msg != null) {
                    return error(msg);
                }
                out.addProperty("nums", Store.s(spec, "nums"));
                out.addProperty("spec_marks", Store.s(spec, "marks"));
                out.addProperty("use_nums", Store.s(goods, "use_nums"));
                out.addProperty("use_coupon", Store.s(goods, "use_coupon"));
                String max = Store.s(goods, "coupon_price");
                out.addProperty("coupon_price", max == null ? "0" : max);
                JsonObject ufield = Store.find("ufields", "goods_id", Store.s(goods, "goods_id"));
                if (ufield == null) {
                    out.addProperty("ufield", false);
                } else {
                    out.add("ufield", ufield.get("ufield"));
                }
                String uid = Store.s(user, "user_id");
                JsonArray cards = new JsonArray();
                for (JsonObject c : Store.where("play_cards", "user_id", uid)) {
                    int left = days(Store.s(c, "end_time"));
                    if (left >= 0 && Integer.parseInt(Store.s(c, "nums")) > 0) {
                        JsonObject card = new JsonObject();
                        card.addProperty("id", Store.s(c, "id"));
                        card.addProperty("card_name", Store.s(c, "card_name"));
                        card.addProperty("nums", Store.s(c, "nums"));
                        card.addProperty("difday", String.valueOf(left));
                        cards.add(card);
                    }
                }
                out.add("numsinfo", cards);
                JsonArray coupons = new JsonArray();
                for (JsonObject c : Store.where("coupons", "user_id", uid)) {
                    String end = Store.s(c, "end_time").substring(0, 10);
                    if ("0".equals(Store.s(c, "used")) && days(end) >= 0) {
                        JsonObject coupon = new JsonObject();
                        coupon.addProperty("id", Store.s(c, "id"));
                        coupon.addProperty("name", Store.s(c, "name"));
                        coupon.addProperty("amount", Store.s(c, "amount"));
                        coupon.addProperty("end_time", end);
                        coupons.add(coupon);
                    }
                }
                out.add("couponinfo", coupons);
                return out;
            }
        });
        // 报名下单：写一条报名单；畅玩卡、积分、优惠券在这里扣；还要付钱的为待付款
        Backend.route("postinfo/signup", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject goods = Store.find("activities", "goods_id", req.get("id"));
                if (user == null || goods == null) {
                    return error(user == null ? "请先登录" : "活动不存在");
                }
                String uid = Store.s(user, "user_id");
                JsonObject r = new JsonObject();
                r.addProperty("user_id", uid);
                r.addProperty("goods_id", Store.s(goods, "goods_id"));
                r.addProperty("store_id", Store.s(goods, "store_id"));
                r.addProperty("store_name", Store.s(goods, "store_name"));
                r.addProperty("default_image", Store.s(goods, "default_image"));
                r.addProperty("place", Store.s(goods, "place"));
                r.addProperty("parent_name", req.get("linkman"));
                r.addProperty("tel", req.get("phone_mob"));
                r.addProperty("message", req.get("message"));
                r.addProperty("coupon_amount", "0");
                String code = "online";
                double amount;
                JsonObject card = Store.find("year_cards", "card_id", req.get("card_id"));
                if (req.get("card_id") != null) {
                    if (card == null) {
                        return error("年卡不存在");
                    }
                    amount = Double.parseDouble(Store.s(card, "amount"));
                    r.addProperty("goods_name", Store.s(card, "card_name"));
                    r.addProperty("spec_name", Store.s(card, "card_name"));
                    r.addProperty("spec_count", "1");
                    r.addProperty("year_card_id", Store.s(card, "card_id"));
                } else {
                    JsonObject spec = spec(goods, req.get("spec_id"));
                    JsonObject item = spec == null ? null : item(spec, req.get("item_id"));
                    int count = Integer.parseInt(req.get("spec_count"));
                    int stock = spec == null ? 0 : Integer.parseInt(Store.s(spec, "stock"));
                    String msg = item == null ? "当前套餐已结束" : stock < count ? "该套餐已售罄"
                            : Store.find("ufields", "goods_id", Store.s(goods, "goods_id")) != null
                            && (req.get("child") == null || req.get("child").equals("[]")) ? "请选择出行人" : null;
                    if (msg != null) {
                        return error(msg);
                    }
                    r.addProperty("goods_name", Store.s(goods, "goods_name"));
                    r.addProperty("spec_id", Store.s(spec, "spec_id"));
                    r.addProperty("spec_name", Store.s(spec, "spec_name"));
                    r.addProperty("item_id", Store.s(item, "item_id"));
                    r.addProperty("item_date", Store.s(item, "date"));
                    r.addProperty("spec_count", String.valueOf(count));
                    r.addProperty("child", req.get("child"));
                    amount = Double.parseDouble(Store.s(spec, "price")) * count;
                    if (req.get("nums") != null) {
                        // 用畅玩卡：扣次数，不用再付钱
                        JsonObject pc = Store.find("play_cards", "id", req.get("nums"));
                        int need = Integer.parseInt(Store.s(spec, "nums")) * count;
                        if (pc == null || !uid.equals(Store.s(pc, "user_id")) || !"1".equals(Store.s(goods, "use_nums"))
                                || Integer.parseInt(Store.s(pc, "nums")) < need) {
                            return error("畅玩卡次数不够");
                        }
                        pc.addProperty("nums", String.valueOf(Integer.parseInt(Store.s(pc, "nums")) - need));
                        r.addProperty("amount_nums", String.valueOf(need));
                        amount = 0;
                        code = "nums";
                    } else if (req.get("marks") != null) {
                        int marks = Integer.parseInt(Store.s(spec, "marks"));
                        if (Integer.parseInt(Store.s(user, "marks")) < marks) {
                            return error("积分不足");
                        }
                        user.addProperty("marks", String.valueOf(Integer.parseInt(Store.s(user, "marks")) - marks));
                        r.addProperty("amount_marks", String.valueOf(marks));
                        amount = 0;
                        code = "marks";
                    } else if (req.get("coupon") != null) {
                        JsonObject coupon = Store.find("coupons", "id", req.get("coupon"));
                        if (coupon == null || !uid.equals(Store.s(coupon, "user_id")) || !"0".equals(Store.s(coupon, "used"))
                                || !"1".equals(Store.s(goods, "use_coupon"))) {
                            return error("优惠券不可用");
                        }
                        double off = Double.parseDouble(Store.s(coupon, "amount"));
                        if (off > amount) {
                            return error("优惠劵必须小于支付的总金额！");
                        }
                        coupon.addProperty("used", "1");
                        r.addProperty("coupon_amount", Store.s(coupon, "amount"));
                        amount -= off;
                    }
                    spec.addProperty("stock", String.valueOf(stock - count));
                    goods.addProperty("reservations", String.valueOf(Integer.parseInt(Store.s(goods, "reservations")) + 1));
                    if (req.get("tuan_sn") != null) {
                        JsonObject tuan = Store.find("tuans", "tuan_sn", req.get("tuan_sn"));
                        if (tuan != null) {
                            tuan.addProperty("cha", String.valueOf(Math.max(0, Integer.parseInt(Store.s(tuan, "cha")) - count)));
                            r.addProperty("tuan_sn", req.get("tuan_sn"));
                        }
                    }
                }
                int rid = 1;
                for (JsonObject o : Store.all("reservations")) {
                    rid = Math.max(rid, Integer.parseInt(Store.s(o, "rid")) + 1);
                }
                String online = amount > 0 ? String.format("%.2f", amount) : "0";
                r.addProperty("rid", String.valueOf(rid));
                r.addProperty("reservation_sn", Store.day(0).replace("-", "") + String.format("%05d", rid));
                r.addProperty("online_amount", online);
                r.addProperty("status", amount > 0 ? "11" : "20");
                r.addProperty("status_text", amount > 0 ? "待付款" : "待参加");
                r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("reservations").add(r);
                JsonObject out = new JsonObject();
                out.addProperty("error", "0");
                if ("1".equals(Store.s(goods, "if_try"))) {
                    // 试听活动：免费申请，不用付款
                    r.addProperty("if_try", "1");
                    out.addProperty("if_try", "1");
                    code = "";
                }
                out.addProperty("payment_code", code);
                out.addProperty("rid", String.valueOf(rid));
                out.addProperty("online_amount", online);
                // 推荐课程（报名成功页）
                JsonArray course = new JsonArray();
                for (JsonObject c : Store.all("courses")) {
                    if (course.size() < 4) {
                        course.add(Nearby.courseItem(c, null));
                    }
                }
                out.add("course", course);
                return out;
            }
        });
        // 年卡套餐，金额为整数
        Backend.route("yearcard/get_yearcardmould", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonArray out = new JsonArray();
                for (JsonObject c : Store.all("year_cards")) {
                    JsonObject card = c.deepCopy();
                    card.addProperty("amount", String.valueOf((int) Double.parseDouble(Store.s(c, "amount"))));
                    out.add(card);
                }
                return out;
            }
        });
        // 网页支付（计费服务）：替身只显示订单金额，付款总是不成功，订单保持待付款
        Backend.route("payto/mwap_pay", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject r = Store.find("reservations", "rid", req.get("id"));
                return "<html><body><p>订单金额：" + (r == null ? "" : Store.s(r, "online_amount"))
                        + "</p><p>支付服务不可用，订单未支付</p></body></html>";
            }
        });
    }

    /** 测试专用：把订单记为已付款（年卡订单同时开卡）；应用本身没有途径调用它 */
    public static void paid(String rid) {
        JsonObject r = Store.find("reservations", "rid", rid);
        r.addProperty("status", "20");
        r.addProperty("status_text", "待参加");
        JsonObject card = Store.find("year_cards", "card_id", Store.s(r, "year_card_id"));
        if (card != null) {
            JsonObject pc = new JsonObject();
            int id = 1;
            for (JsonObject o : Store.all("play_cards")) {
                id = Math.max(id, Integer.parseInt(Store.s(o, "id")) + 1);
            }
            pc.addProperty("id", String.valueOf(id));
            pc.addProperty("user_id", Store.s(r, "user_id"));
            pc.addProperty("rid", rid);
            pc.addProperty("card_name", Store.s(card, "card_name"));
            pc.addProperty("nums", "10");
            pc.addProperty("star_time", Store.day(0));
            pc.addProperty("end_time", Store.day(Integer.parseInt(Store.s(card, "valid_time"))));
            Store.array("play_cards").add(pc);
        }
    }

    static JsonObject error(String content) {
        JsonObject out = new JsonObject();
        out.addProperty("error", "1");
        out.addProperty("content", content);
        return out;
    }

    static JsonObject spec(JsonObject goods, String specId) {
        for (JsonElement e : goods.getAsJsonArray("spec")) {
            if (Store.s(e.getAsJsonObject(), "spec_id").equals(specId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject item(JsonObject spec, String itemId) {
        for (JsonElement e : spec.getAsJsonArray("items")) {
            if (Store.s(e.getAsJsonObject(), "item_id").equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 今天到 yyyy-MM-dd 的天数 */
    static int days(String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return (int) ((f.parse(end).getTime() - f.parse(f.format(new Date())).getTime()) / 86400000L);
        } catch (Exception e) {
            return -1;
        }
    }
}
