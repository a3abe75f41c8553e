/*
 * 本地后端替身（应用后端的本地替代品）的“我的”页接口：消息已读、余额明细和充值单（计费替身：充值单
 * 一直是待付款）、可用优惠券、积分（任务汇总、兑换、明细）、收入、出行人、收货地址和地区、收藏列表、
 * 意见反馈、商务合作。种子数据在 stubs/server/mycentre.json，启动时并入存储。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyCentre {

    static void install() throws Exception {
        Store.seed("stubs/server/mycentre.json");
        // 打开消息即标为已读：type 4 系统消息（msg_id），3 订单消息（order_id），其他为预约消息（rid）
        Backend.route("shop_api/delete_message", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String type = req.get("type");
                String kind = "4".equals(type) ? "systempm" : "3".equals(type) ? "order" : "reservation";
                String key = "4".equals(type) ? "msg_id" : "3".equals(type) ? "order_id" : "rid";
                JsonObject out = new JsonObject();
                out.addProperty("error", "0");
                for (JsonObject m : Store.where("messages", "user_id", req.get("user_id"))) {
                    if (kind.equals(Store.s(m, "kind")) && req.get("id").equals(Store.s(m, key))) {
                        m.addProperty("systempm".equals(kind) ? "new" : "is_message", "1");
                        out.addProperty("error", "1");
                    }
                }
                return out;
            }
        });
        // 余额明细（新的在前）；未登录时回答对象，应用显示“该账号客户端没有授权”
        Backend.route("balance/get_balance_history", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null) {
                    return Member.error("请先登录");
                }
                List<JsonObject> rows = Store.where("balance_history", "user_id", Store.s(user, "user_id"));
                Collections.reverse(rows);
                return rows;
            }
        });
        // 生成充值单：计费替身，一直待付款（result 0），余额不变
        Backend.route("balance/recharge", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null) {
                    return Member.error("请先登录");
                }
                String id = String.valueOf(8000 + Store.all("balance_history").size());
                JsonObject h = new JsonObject();
                h.addProperty("recharge_consume_id", id);
                h.addProperty("user_id", Store.s(user, "user_id"));
                h.addProperty("type", "1");
                h.addProperty("amount", String.format("%.2f", Double.parseDouble(req.get("amount"))));
                h.addProperty("describe", "CZ" + id);
                h.addProperty("result", "0");
                h.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("balance_history").add(h);
                JsonObject out = new JsonObject();
                out.addProperty("recharge_consume_id", id);
                return out;
            }
        });
        // 用户未使用、未过期的优惠券
        Backend.route("balance/get_coupon_available", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonArray out = new JsonArray();
                JsonObject user = req.user();
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                if (user != null) {
                    for (JsonObject c : Store.where("coupons", "user_id", Store.s(user, "user_id"))) {
                        if ("0".equals(Store.s(c, "used")) && now.compareTo(Store.s(c, "end_time")) < 0) {
                            out.add(c);
                        }
                    }
                }
                return out;
            }
        });
        // 积分：总数和各任务所得
        Backend.route("marks_sign/user_marks", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null) {
                    return Member.error("请先登录");
                }
                String[][] tasks = {{"签到", "qiandao"}, {"购买", "fenxaing"}, {"评价", "pingjia"},
                        {"资料", "ziliao"}, {"好友", "haoyou"}, {"反馈", "fankui"}};
                JsonObject out = new JsonObject();
                out.addProperty("user_marks", Store.s(user, "marks"));
                for (String[] t : tasks) {
                    int sum = 0;
                    for (JsonObject l : Store.where("marks_ledger", "user_id", Store.s(user, "user_id"))) {
                        if (t[0].equals(Store.s(l, "content")) && Store.s(l, "marks").startsWith("+")) {
                            sum += Integer.parseInt(Store.s(l, "marks").substring(1));
                        }
                    }
                    out.addProperty(t[1], String.valueOf(sum));
                }
                return out;
            }
        });
        // 可兑换的优惠券和活动
        Backend.route("marks_sign/get_marks_act", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonArray acts = new JsonArray();
                for (JsonObject a : Store.all("marks_acts")) {
                    JsonObject g = Store.find("activities", "goods_id", Store.s(a, "goods_id")).deepCopy();
                    g.addProperty("min_marks", Store.s(a, "min_marks"));
                    acts.add(g);
                }
                JsonObject out = new JsonObject();
                out.add("coupon", Store.array("marks_coupons"));
                out.add("marks_act", acts);
                return out;
            }
        });
        // 积分兑换优惠券：扣积分、记明细、发券
        Backend.route("marks_sign/marks_buy", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject coupon = Store.find("marks_coupons", "coupon_id", req.get("coupon_id"));
                JsonObject out = new JsonObject();
                out.addProperty("error", "0");
                if (user == null || coupon == null) {
                    out.addProperty("content", "数据异常");
                    return out;
                }
                int need = Integer.parseInt(Store.s(coupon, "need_marks"));
                int marks = Integer.parseInt(Store.s(user, "marks"));
                if (marks < need) {
                    out.addProperty("content", "当前积分不足，无法兑换");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                user.addProperty("marks", String.valueOf(marks - need));
                Calendar c = Calendar.getInstance();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JsonObject mine = new JsonObject();
                mine.addProperty("id", String.valueOf(10000 + Store.all("coupons").size()));
                mine.addProperty("user_id", uid);
                mine.addProperty("coupon_id", Store.s(coupon, "coupon_id"));
                mine.addProperty("name", Store.s(coupon, "name"));
                mine.addProperty("amount", Store.s(coupon, "amount"));
                mine.addProperty("add_time", f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Store.s(coupon, "day")));
                mine.addProperty("end_time", f.format(c.getTime()));
                mine.addProperty("used", "0");
                mine.addProperty("is_new", "1");
                Store.array("coupons").add(mine);
                JsonObject log = new JsonObject();
                log.addProperty("user_id", uid);
                log.addProperty("content", "兑换" + Store.s(coupon, "name"));
                log.addProperty("marks", "-" + need);
                log.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("marks_ledger").add(log);
                out.addProperty("error", "1");
                out.addProperty("content", "兑换成功");
                return out;
            }
        });
        // 积分明细（新的在前）
        Backend.route("marks_sign/marks_use_record", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user == null) {
                    return Member.error("请先登录");
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (JsonObject l : Store.where("marks_ledger", "user_id", Store.s(user, "user_id"))) {
                    JsonObject r = new JsonObject();
                    String marks = Store.s(l, "marks");
                    r.addProperty("types", Store.s(l, "content"));
                    r.addProperty("add_time", f.format(new Date(Long.parseLong(Store.s(l, "add_time")) * 1000)));
                    r.addProperty("status", marks.startsWith("-") ? "0" : "1");
                    r.addProperty("marks", marks.substring(1));
                    rows.add(r);
                }
                Collections.reverse(rows);
                JsonObject out = new JsonObject();
                out.add("content", Backend.GSON.toJsonTree(rows));
                return out;
            }
        });
        // 收入：活动返现和邀请好友（每位好友的返现合计），两个数组总会给出
        Backend.route("mmy_income/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject out = new JsonObject();
                JsonArray goods = new JsonArray();
                JsonArray friends = new JsonArray();
                out.addProperty("income_count", user == null ? "0.00" : Store.s(user, "income"));
                if (user != null) {
                    String uid = Store.s(user, "user_id");
                    for (JsonObject i : Store.where("incomes", "user_id", uid)) {
                        goods.add(i);
                    }
                    for (JsonObject u : Store.where("users", "inviter", uid)) {
                        JsonObject f = new JsonObject();
                        f.addProperty("user_name", Store.s(u, "username"));
                        f.addProperty("nick_name", Store.s(u, "nickname"));
                        double fanxian = 0;
                        for (JsonObject i : Store.where("incomes", "user_id", Store.s(u, "user_id"))) {
                            fanxian += Double.parseDouble(Store.s(i, "fanxian"));
                        }
                        f.addProperty("fanxian", String.format("%.2f", fanxian));
                        f.addProperty("add_time", Store.s(u, "invite_time"));
                        friends.add(f);
                    }
                }
                out.add("income_goods", goods);
                out.add("income_friends", friends);
                return out;
            }
        });
        // 出行人列表（性别给出“男”“女”，编辑页原样显示）
        Backend.route("shop_api/app_list_child", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonArray data = new JsonArray();
                for (JsonObject c : Store.where("childs", "user_id", req.get("user_id"))) {
                    JsonObject r = c.deepCopy();
                    r.addProperty("sex", "2".equals(Store.s(c, "sex")) ? "女" : "男");
                    r.addProperty("birth_month", Store.s(c, "birth"));
                    data.add(r);
                }
                JsonObject out = new JsonObject();
                out.addProperty("error", "1");
                out.add("data", data);
                return out;
            }
        });
        // 新增出行人，带 childs_id 时修改
        Backend.route("shop_api/app_add_child", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject out = new JsonObject();
                out.addProperty("error", "0");
                if (user == null) {
                    out.addProperty("errorinfo", "请先登录");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                JsonObject c = req.get("childs_id") == null ? null : Store.find("childs", "childs_id", req.get("childs_id"));
                if (c != null && !uid.equals(Store.s(c, "user_id"))) {
                    out.addProperty("errorinfo", "出行人不存在");
                    return out;
                }
                boolean add = c == null;
                if (add) {
                    c = new JsonObject();
                    c.addProperty("childs_id", String.valueOf(7000 + Store.all("childs").size()));
                    c.addProperty("user_id", uid);
                    Store.array("childs").add(c);
                }
                for (String k : new String[]{"child_name", "sex", "type", "birth", "card_num"}) {
                    if (req.get(k) != null) {// 编辑出行人页不传性别
                        c.addProperty(k, req.get(k));
                    }
                }
                out.addProperty("error", "1");
                out.addProperty("errorinfo", add ? "添加成功" : "修改成功");
                return out;
            }
        });
        Backend.route("shop_api/app_delete_child", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject c = Store.find("childs", "childs_id", req.get("childs_id"));
                JsonObject out = new JsonObject();
                out.addProperty("error", c != null && Store.array("childs").remove(c) ? "1" : "0");
                return out;
            }
        });
        // 地区：省（parent_id）、市（province_id）、区（city_id），{done, retval:[{id,name}]}
        String[][] levels = {{"provinces", "parent_id"}, {"cities", "province_id"}, {"zones", "city_id"}};
        for (final String[] level : levels) {
            Backend.route("mlocation/" + level[0], new Backend.Api() {
                @Override
                public Object answer(Req req) {
                    JsonArray retval = new JsonArray();
                    for (JsonObject r : Store.where("addr_regions", "parent_id", req.get(level[1]))) {
                        retval.add(r);
                    }
                    JsonObject out = new JsonObject();
                    if (retval.size() == 0) {
                        out.addProperty("msg", "没有下级地区");
                    } else {
                        out.addProperty("done", true);
                        out.add("retval", retval);
                    }
                    return out;
                }
            });
        }
        // 新增收货地址
        Backend.route("mmember/add_address", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject zone = Store.find("addr_regions", "id", req.get("zone"));
                if (user == null || zone == null || req.get("consignee") == null) {
                    JsonObject out = Member.fail(null);
                    out.addProperty("msg", user == null ? "请先登录" : "请选择地区");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                if ("1".equals(req.get("is_default"))) {
                    for (JsonObject a : Store.where("addresses", "user_id", uid)) {
                        a.addProperty("is_default", "0");
                    }
                }
                JsonObject a = new JsonObject();
                String id = String.valueOf(1 + Store.all("addresses").size());
                a.addProperty("address_id", id);
                a.addProperty("user_id", uid);
                for (String k : new String[]{"consignee", "zone", "address", "phone_mob", "is_default"}) {
                    a.addProperty(k, req.get(k));
                }
                Store.array("addresses").add(a);
                JsonObject out = new JsonObject();
                out.addProperty("status", "1");
                out.addProperty("address_id", id);
                return out;
            }
        });
        // 收藏列表（活动、票务、课程），{data:[...]} 分页
        String[][] favors = {{"activity", "activity", "activities", "goods_id"}, {"team", "team", "tickets", "team_id"},
                {"course", "course", "courses", "goods_id"}};
        for (final String[] favor : favors) {
            Backend.route("my_favorite/" + favor[0], new Backend.Api() {
                @Override
                public Object answer(Req req) {
                    List<JsonObject> rows = new ArrayList<JsonObject>();
                    JsonObject user = req.user();
                    if (user != null) {
                        for (JsonObject f : Store.where("favorites", "user_id", Store.s(user, "user_id"))) {
                            JsonObject g = Store.find(favor[2], favor[3], Store.s(f, "goods_id"));
                            if (favor[1].equals(Store.s(f, "kind")) && g != null) {
                                rows.add(g);
                            }
                        }
                    }
                    return req.page(rows);
                }
            });
        }
        // 意见反馈
        Backend.route("feedback/add", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject f = new JsonObject();
                for (String k : new String[]{"content", "type", "num", "user_id"}) {
                    f.addProperty(k, req.get(k));
                }
                Store.array("feedbacks").add(f);
                JsonObject out = new JsonObject();
                out.addProperty("status", "1");
                out.addProperty("content", "提交成功");
                return out;
            }
        });
        // 商务合作申请 {return:{error, errorinfo}}
        Backend.route("activity/cooperation", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject r = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    r.addProperty("error", "0");
                    r.addProperty("errorinfo", "请先登录");
                } else {
                    JsonObject c = new JsonObject();
                    for (String k : new String[]{"id", "name", "contact_phone", "activity_reservation", "activity_describe"}) {
                        c.addProperty(k, req.get(k));
                    }
                    Store.array("cooperations").add(c);
                    r.addProperty("error", "1");
                    r.addProperty("errorinfo", "提交成功，我们会尽快与您联系");
                }
                JsonObject out = new JsonObject();
                out.add("return", r);
                return out;
            }
        });
    }
}
