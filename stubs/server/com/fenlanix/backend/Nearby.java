/*
 * 本地后端替身（应用后端的本地替代品）里，附近机构和课外班的接口：会员机构、分类、机构列表（分类/地区/距离/关键词
 * 筛选、排序、分页）、机构介绍、店铺详情、关注、店铺预约、课外班筛选和列表、课程详情、课程评价、上课校区、课程预约。
 * 还有地区数据和地理编码的替身。初始数据在 stubs/server/nearby.json（机构 stores、分类 shop_cates、地区 regions、课外班服务 course_services，
 * 以及追加到 shops、courses、reviews、shop_images 的记录）。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Nearby {

    static void install() throws Exception {
        Store.seed("stubs/server/nearby.json");
        // 会员机构（前 4 个显示在附近机构顶部）
        Backend.route("store_api/vip_store", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.add("vipList", toArray(Store.where("stores", "vip", "1")));
                return out;
            }
        });
        Backend.route("store_api/get_cate", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return Store.array("shop_cates");
            }
        });
        // 机构（店铺）列表：SiteUrl.LIST_COURSE
        Backend.route("store_api/list_shop", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject shop : Store.all("shops")) {
                    if (under("shop_cates", "child", Store.s(shop, "cate_id"), req.get("cate_id"))
                            && under("regions", "childs", Store.s(shop, "region_id"), req.get("region_id"))
                            && near(shop, req) && named(req.get("keyword"), Store.s(shop, "store_name"), Store.s(shop, "shop_name"))) {
                        rows.add(shopItem(shop));
                    }
                }
                return req.page(sort(rows, req));
            }
        });
        // 机构介绍：机构信息、全部分店、分店的活动和课程
        Backend.route("store_api/get_store", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String storeId = req.get("store_id");
                JsonObject store = Store.find("stores", "store_id", storeId);
                JsonObject out = new JsonObject();
                if (store == null) {
                    out.addProperty("error", "机构不存在");
                    return out;
                }
                store.addProperty("views", String.valueOf(Integer.parseInt(Store.s(store, "views")) + 1));
                out.add("store", store);
                List<JsonObject> shops = new ArrayList<JsonObject>();
                JsonArray acts = new JsonArray();
                JsonArray edu = new JsonArray();
                List<String> seen = new ArrayList<String>();
                for (JsonObject shop : Store.where("shops", "store_id", storeId)) {
                    shops.add(shopItem(shop));
                    acts.addAll(shopActs(shop));
                    // 几家分店都开的课只列一次
                    for (JsonElement course : shopCourses(shop)) {
                        if (!seen.contains(Store.s(course.getAsJsonObject(), "goods_id"))) {
                            seen.add(Store.s(course.getAsJsonObject(), "goods_id"));
                            edu.add(course);
                        }
                    }
                }
                out.add("allshop", toArray(shops));
                out.add("shop_act", acts);
                out.add("shop_edu", edu);
                return out;
            }
        });
        // 店铺详情：评价、礼品、相册、活动、课程、推荐店铺；user_id 关注与否；浏览数加一
        Backend.route("store_api/get_shopact", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject shop = Store.find("shops", "shop_id", req.get("shop_id"));
                if (shop == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "店铺不存在");
                    return error;
                }
                String shopId = Store.s(shop, "shop_id");
                int views = shop.has("pageviews") ? shop.get("pageviews").getAsInt() : 0;
                shop.addProperty("pageviews", String.valueOf(views + 1));
                JsonObject out = shop.deepCopy();
                out.addProperty("favor", String.valueOf(follow(req.get("user_id"), shopId) != null));
                out.addProperty("allreservation", String.valueOf(Store.where("reservations", "shop_id", shopId).size()));
                out.add("shopreview", reviews("shop_id", shopId));
                out.add("shopimage", toArray(Store.where("shop_images", "shop_id", shopId)));
                out.add("shop_act", shopActs(shop));
                out.add("shop_edu", shopCourses(shop));
                JsonArray tuijian = new JsonArray();
                // 推荐：同机构或同分类的其他店铺
                for (JsonObject other : Store.all("shops")) {
                    if (other != shop && (Store.s(other, "store_id").equals(Store.s(shop, "store_id"))
                            || Store.s(other, "cate_id").equals(Store.s(shop, "cate_id")))) {
                        JsonObject item = shopItem(other);
                        item.addProperty("type", "tuijian");
                        tuijian.add(item);
                    }
                }
                out.add("shopstuijian", tuijian);
                if (!out.has("store_id")) {
                    out.addProperty("store_id", "0");
                }
                JsonObject store = Store.find("stores", "store_id", Store.s(shop, "store_id"));
                if (store != null) {
                    out.add("gift", store.get("gift"));
                }
                return out;
            }
        });
        // 关注 / 取消关注店铺
        Backend.route("store_api/add_shop", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject out = new JsonObject();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                String uid = Store.s(user, "user_id");
                JsonObject row = follow(uid, req.get("id"));
                if (row != null) {
                    Store.array("follows").remove(row);
                    out.addProperty("status", "取消关注成功");
                } else {
                    row = new JsonObject();
                    row.addProperty("user_id", uid);
                    row.addProperty("shop_id", req.get("id"));
                    Store.array("follows").add(row);
                    out.addProperty("status", "关注成功");
                }
                return out;
            }
        });
        // 预约到店（店铺预约，goods_name 为空）
        Backend.route("mreservation/shopreser", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject shop = Store.find("shops", "shop_id", req.get("id"));
                return reserve(req, shop, null, req.get("parent_name"), req.get("tel"));
            }
        });
        // 地区（区和商圈），SiteUrl.url().REGION_DATA
        Backend.route("mlocation/region_data", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.add("data", Store.array("regions"));
                return out;
            }
        });
        // 百度地理编码的替身（SiteUrl.BAIDU_GEOCODER）：店铺地址给出店铺的坐标，别的地址查不到
        Backend.route("geocoder/get", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject shop = Store.find("shops", "address", req.get("address"));
                JsonObject out = new JsonObject();
                out.addProperty("status", shop == null ? "1" : "0");
                if (shop != null) {
                    JsonObject location = new JsonObject();
                    location.addProperty("lat", Store.s(shop, "map_lat"));
                    location.addProperty("lng", Store.s(shop, "map_lng"));
                    JsonObject result = new JsonObject();
                    result.add("location", location);
                    out.add("result", result);
                }
                return out;
            }
        });
        // 课外班筛选：服务
        Backend.route("listcourse/properties", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject cate = new JsonObject();
                cate.add("main_service", Store.array("course_services"));
                JsonObject out = new JsonObject();
                out.add("cate", cate);
                return out;
            }
        });
        // 课外班列表：分类或服务 cate_id、地区、距离、关键词
        Backend.route("listcourse/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String cate = req.get("cate_id");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject course : Store.all("courses")) {
                    boolean in = cate == null || cate.equals("") || cate.equals("null") || cate.equals("0")
                            || cate.equals(Store.s(course, "cate_id")) || contains(course.getAsJsonArray("cate_ids"), cate);
                    boolean where = false;
                    for (JsonObject shop : shops(course)) {
                        where |= under("regions", "childs", Store.s(shop, "region_id"), req.get("region_id")) && near(shop, req);
                    }
                    if (in && where && named(req.get("keyword"), Store.s(course, "goods_name"), null)) {
                        rows.add(courseItem(course, Store.s(shops(course).get(0), "shop_id")));
                    }
                }
                return req.page(sort(rows, req));
            }
        });
        // 课程详情（shop_id 可以是 "null"：取开课的第一家分店）
        Backend.route("store_api/get_sty", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject course = Store.find("courses", "goods_id", req.get("goods_id"));
                if (course == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "课程不存在");
                    return error;
                }
                JsonObject shop = Store.find("shops", "shop_id", req.get("shop_id"));
                if (shop == null) {
                    shop = shops(course).get(0);
                }
                JsonObject out = course.deepCopy();
                out.addProperty("address", Store.s(shop, "address"));
                out.addProperty("tel", Store.s(shop, "tel"));
                out.addProperty("default_image", image(Store.s(course, "default_image")));
                out.addProperty("numact", String.valueOf(shopActs(shop).size()));
                out.addProperty("numcourse", String.valueOf(shopCourses(shop).size()));
                out.addProperty("reservationnun", String.valueOf(Store.where("reservations", "goods_id", Store.s(course, "goods_id")).size()));
                JsonObject store = Store.find("stores", "store_id", Store.s(shop, "store_id"));
                if (store != null) {
                    out.add("gift", store.get("gift"));
                }
                return out;
            }
        });
        Backend.route("store_api/course_review", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return reviews("goods_id", req.get("goods_id"));
            }
        });
        // 开这门课的分店 {"0":{shop_id,shop_name},...}
        Backend.route("store_api/select_shop", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject course = Store.find("courses", "goods_id", req.get("id"));
                if (course != null) {
                    int n = 0;
                    for (JsonObject shop : shops(course)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("shop_id", Store.s(shop, "shop_id"));
                        item.addProperty("shop_name", Store.s(shop, "shop_name"));
                        out.add(String.valueOf(n++), item);
                    }
                }
                return out;
            }
        });
        // 课程预约（试听）
        Backend.route("reservation/app_post", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject course = Store.find("courses", "goods_id", req.get("id"));
                JsonObject shop = Store.find("shops", "shop_id", req.get("shop_id"));
                if (course != null && shop == null) {
                    shop = shops(course).get(0);
                }
                return reserve(req, shop, course, req.get("linkman"), req.get("phone_mob"));
            }
        });
    }

    /** 写一条预约：{status:success, course:[推荐课程]} 或 {status:error, msg} */
    static JsonObject reserve(Req req, JsonObject shop, JsonObject course, String name, String tel) {
        JsonObject user = req.user();
        JsonObject out = new JsonObject();
        String msg = user == null ? "请先登录" : shop == null ? "店铺不存在" : null;
        if (msg != null) {
            out.addProperty("status", "error");
            out.addProperty("msg", msg);
            return out;
        }
        JsonArray rows = Store.array("reservations");
        int rid = rows.size() + 1;
        for (JsonObject r : Store.all("reservations")) {
            rid = Math.max(rid, Integer.parseInt(Store.s(r, "rid")) + 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("rid", String.valueOf(rid));
        r.addProperty("reservation_sn", Store.day(0).replace("-", "") + String.format("%05d", rid));
        r.addProperty("user_id", Store.s(user, "user_id"));
        r.addProperty("goods_id", course == null ? "" : Store.s(course, "goods_id"));
        r.addProperty("goods_name", course == null ? "" : Store.s(course, "goods_name"));
        r.addProperty("default_image", course == null ? Store.s(shop, "default_image") : image(Store.s(course, "default_image")));
        r.addProperty("type", course == null ? "" : "course");
        r.addProperty("store_id", Store.s(shop, "store_id"));
        r.addProperty("store_name", Store.s(shop, "store_name"));
        r.addProperty("shop_id", Store.s(shop, "shop_id"));
        r.addProperty("shop_name", Store.s(shop, "shop_name"));
        r.addProperty("place", Store.s(shop, "address"));
        r.addProperty("parent_name", name);
        r.addProperty("tel", tel);
        r.addProperty("online_amount", "0.00");
        r.addProperty("status", "20");
        r.addProperty("status_text", "待参加");
        r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        rows.add(r);
        // 推荐：其他课程（最多 4 个）
        JsonArray recommend = new JsonArray();
        for (JsonObject c : Store.all("courses")) {
            if (recommend.size() < 4 && c != course) {
                recommend.add(courseItem(c, null));
            }
        }
        out.addProperty("status", "success");
        out.add("course", recommend);
        return out;
    }

    /** 列表里的店铺（ShopBean） */
    static JsonObject shopItem(JsonObject shop) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"shop_id", "shop_name", "store_id", "store_name", "default_image", "store_logo", "avgsort",
                "region_name", "cate_name", "map_lng", "map_lat", "address"}) {
            item.addProperty(k, Store.s(shop, k));
        }
        return item;
    }

    /** 课程条目（Shop_act，type kecheng）；shopId 为 null 时不带分店，由用户在预约时选 */
    static JsonObject courseItem(JsonObject course, String shopId) {
        JsonObject shop = shopId == null ? shops(course).get(0) : Store.find("shops", "shop_id", shopId);
        JsonObject item = new JsonObject();
        for (String k : new String[]{"goods_id", "goods_name", "price", "cate_name", "min_age", "max_age"}) {
            item.addProperty(k, Store.s(course, k));
        }
        item.addProperty("type", "kecheng");
        item.addProperty("default_image", image(Store.s(course, "default_image")));
        if (shopId != null) {
            item.addProperty("shop_id", shopId);
        }
        for (String k : new String[]{"store_name", "shop_name", "avgsort", "region_name", "map_lng", "map_lat"}) {
            item.addProperty(k, Store.s(shop, k));
        }
        return item;
    }

    /** 分店开的课 */
    static JsonArray shopCourses(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonObject course : Store.all("courses")) {
            for (JsonObject s : shops(course)) {
                if (s == shop) {
                    out.add(courseItem(course, Store.s(shop, "shop_id")));
                }
            }
        }
        return out;
    }

    /** 机构的活动（activities 里 store_id 相同的），type act */
    static JsonArray shopActs(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonObject act : Store.where("activities", "store_id", Store.s(shop, "store_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "act");
            item.addProperty("goods_id", Store.s(act, "goods_id"));
            item.addProperty("goods_name", Store.s(act, "goods_name"));
            item.addProperty("price", Store.s(act, "price"));
            item.addProperty("cate_name", Store.s(act, "cate_name"));
            item.addProperty("default_image", image(Store.s(act, "default_image")));
            item.addProperty("shop_id", Store.s(shop, "shop_id"));
            out.add(item);
        }
        return out;
    }

    /** 课程的分店：shop_ids 或 shop_id */
    static List<JsonObject> shops(JsonObject course) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray ids = course.getAsJsonArray("shop_ids");
        if (ids == null) {
            ids = new JsonArray();
            ids.add(Store.s(course, "shop_id"));
        }
        for (JsonElement id : ids) {
            JsonObject shop = Store.find("shops", "shop_id", id.getAsString());
            if (shop != null) {
                out.add(shop);
            }
        }
        return out;
    }

    /** 评价（时间新的在前）；图片路径是相对的 */
    static JsonArray reviews(String key, String id) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : Store.where("reviews", key, id)) {
            // 店铺评价不含课程评价
            if (key.equals("goods_id") || Store.s(r, "goods_id") == null) {
                rows.add(0, r);
            }
        }
        return toArray(rows);
    }

    static JsonObject follow(String userId, String shopId) {
        for (JsonObject row : Store.where("follows", "user_id", userId)) {
            if (Store.s(row, "shop_id").equals(shopId)) {
                return row;
            }
        }
        return null;
    }

    /** id 是否在树 tree 的 want 节点之下（或就是它）；want 为空或 "null" 表示全部 */
    static boolean under(String tree, String childKey, String id, String want) {
        if (want == null || want.equals("") || want.equals("null")) {
            return true;
        }
        for (JsonObject node : Store.all(tree)) {
            if (find(node, childKey, want, id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean find(JsonObject node, String childKey, String want, String id) {
        String nodeId = Store.s(node, node.has("cate_id") ? "cate_id" : "id");
        JsonObject start = want.equals(nodeId) ? node : null;
        if (start != null) {
            return contains(start, childKey, id);
        }
        for (String k : new String[]{childKey + "2", childKey + "3", childKey}) {
            if (node.has(k)) {
                for (JsonElement c : node.getAsJsonArray(k)) {
                    if (find(c.getAsJsonObject(), childKey, want, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean contains(JsonObject node, String childKey, String id) {
        if (id != null && id.equals(Store.s(node, node.has("cate_id") ? "cate_id" : "id"))) {
            return true;
        }
        for (String k : new String[]{childKey + "2", childKey + "3", childKey}) {
            if (node.has(k)) {
                for (JsonElement c : node.getAsJsonArray(k)) {
                    if (contains(c.getAsJsonObject(), childKey, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean contains(JsonArray a, String v) {
        return a != null && a.toString().contains("\"" + v + "\"");
    }

    /** 距离筛选：有 lat/lng 和 distance（米）时只留这个范围内的 */
    static boolean near(JsonObject shop, Req req) {
        if (req.get("distance") == null || req.get("lat") == null || req.get("lng") == null) {
            return true;
        }
        return metres(shop, req) <= Double.parseDouble(req.get("distance"));
    }

    static double metres(JsonObject o, Req req) {
        double lat1 = Math.toRadians(Double.parseDouble(req.get("lat")));
        double lat2 = Math.toRadians(Double.parseDouble(Store.s(o, "map_lat")));
        double dLng = Math.toRadians(Double.parseDouble(Store.s(o, "map_lng")) - Double.parseDouble(req.get("lng")));
        double a = Math.sin((lat2 - lat1) / 2) * Math.sin((lat2 - lat1) / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean named(String keyword, String a, String b) {
        return keyword == null || keyword.equals("") || (a != null && a.contains(keyword)) || (b != null && b.contains(keyword));
    }

    /** zh 综合（原顺序）、jl 距离最近（需 lat/lng）、hp 好评 */
    static List<JsonObject> sort(List<JsonObject> rows, final Req req) {
        final String zh = req.get("zh");
        if ("hp".equals(zh)) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(Double.parseDouble(Store.s(b, "avgsort")), Double.parseDouble(Store.s(a, "avgsort")));
                }
            });
        } else if ("jl".equals(zh) && req.get("lat") != null && req.get("lng") != null) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(metres(a, req), metres(b, req));
                }
            });
        }
        return rows;
    }

    static String image(String path) {
        return path == null || path.startsWith("http") ? path : "http://www.kids-portal.example/" + path;
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }
}
