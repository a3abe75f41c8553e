/*
 * 本地后端替身（应用后端的本地替代品）的学习乐园接口：场景、专辑、音频课程列表/搜索/详情、
 * 播放次数、音频和课程的收藏、推荐。数据在 stubs/server/listen.json。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Listen {

    static void install() throws Exception {
        Store.seed("stubs/server/listen.json");
        // 场景（英语/睡前/起床），顶层数组
        Backend.route("listen/get_scene", new Backend.Api() {
            public Object answer(Req req) {
                return Store.array("listen_scenes");
            }
        });
        // 学习乐园首页的专辑分组
        Backend.route("album/get_list_album", new Backend.Api() {
            public Object answer(Req req) {
                JsonArray dates = new JsonArray();
                for (JsonObject album : Store.all("listen_albums")) {
                    JsonArray courses = new JsonArray();
                    for (JsonElement id : album.getAsJsonArray("courses")) {
                        JsonObject c = Store.find("listen_courses", "course_id", id.getAsString());
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"course_id", "course_name", "default_image"}) {
                            o.addProperty(k, Store.s(c, k));
                        }
                        courses.add(o);
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("title", Store.s(album, "title"));
                    d.add("dates", courses);
                    dates.add(d);
                }
                JsonObject out = new JsonObject();
                out.add("dates", dates);
                return out;
            }
        });
        // 课程列表：cate_id（分类或其父分类）、cr（年级）、keyword（教材版本）、type、view（listen 课文，story 儿歌故事），分页；page_size 限制条数
        Backend.route("course/list", new Backend.Api() {
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : Store.all("listen_courses")) {
                    String cate = req.get("cate_id");
                    if ((cate == null || cate.equals(Store.s(c, "cate_id")) || cate.equals(Store.s(c, "parent_id")))
                            && match(req.get("cr"), c, "cr") && match(req.get("keyword"), c, "version")
                            && match(req.get("type"), c, "type") && match(req.get("view"), c, "view")) {
                        rows.add(row(c, null));
                    }
                }
                if (req.get("page_size") != null) {
                    rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(req.get("page_size"))));
                }
                return req.page(rows);
            }
        });
        // 儿歌和故事的子分类
        Backend.route("course/cate", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                for (String parent : new String[]{"song", "story"}) {
                    JsonArray a = new JsonArray();
                    for (JsonObject cate : Store.where("listen_cates", "parent", parent)) {
                        a.add(cate);
                    }
                    out.add(parent, a);
                }
                return out;
            }
        });
        // 教材版本（课文课程的版本，不重复）
        Backend.route("data/get_course_versions", new Backend.Api() {
            public Object answer(Req req) {
                JsonArray data = new JsonArray();
                for (JsonObject c : Store.where("listen_courses", "parent_id", "63")) {
                    if (!data.contains(c.get("version"))) {
                        data.add(c.get("version"));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("data", data);
                return out;
            }
        });
        // 场景下的课程，分页
        Backend.route("listen/get_json", new Backend.Api() {
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : Store.where("listen_courses", "scene_id", req.get("id"))) {
                    rows.add(row(c, null));
                }
                return req.page(rows);
            }
        });
        // 按课程名搜索
        Backend.route("searchsuggest/index", new Backend.Api() {
            public Object answer(Req req) {
                JsonArray found = new JsonArray();
                String keyword = req.get("keyword");
                for (JsonObject c : Store.all("listen_courses")) {
                    if (keyword != null && !keyword.equals("") && Store.s(c, "course_name").contains(keyword)) {
                        found.add(row(c, null));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("coursekeywords", found);
                return out;
            }
        });
        // 课程详情：章节和音频，favor 按 userid 计算
        Backend.route("course/listen", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject c = Store.find("listen_courses", "course_id", req.get("id"));
                if (c == null) {
                    return new JsonObject();
                }
                String uid = req.get("userid");
                JsonObject out = row(c, uid);
                JsonArray chapters = new JsonArray();
                for (JsonElement ch : c.getAsJsonArray("chapters")) {
                    JsonObject chapter = ch.getAsJsonObject().deepCopy();
                    for (JsonElement it : chapter.getAsJsonArray("items")) {
                        JsonObject item = it.getAsJsonObject();
                        item.addProperty("favor", favor(uid, "item", Store.s(item, "item_id")) != null);
                    }
                    chapters.add(chapter);
                }
                out.add("chapters", chapters);
                return out;
            }
        });
        // 播放一次：音频和课程的播放次数加一
        Backend.route("course/views", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                for (JsonObject c : Store.all("listen_courses")) {
                    JsonObject item = item(c, req.get("item_id"));
                    if (item != null) {
                        inc(item);
                        inc(c);
                        out.addProperty("views", Store.s(item, "views"));
                    }
                }
                return out;
            }
        });
        // 收藏/取消收藏一个音频
        Backend.route("course/add_course_item", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.addProperty("data", toggle(req.get("user_id"), "item", req.get("item_id")) ? "收藏成功" : "取消收藏成功");
                return out;
            }
        });
        // 收藏/取消收藏一个课程
        Backend.route("course/add_course", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.addProperty("favor", toggle(req.get("user_id"), "course", req.get("course_id")));
                return out;
            }
        });
        // 旧听课页的收藏/取消收藏课程（令牌表单，type=course）
        Backend.route("course/mobile_collect", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject out = new JsonObject();
                if (user == null) {
                    out.addProperty("error", "登录未授权");
                } else {
                    out.addProperty("content", toggle(Store.s(user, "user_id"), "course", req.get("id")) ? "收藏成功" : "取消收藏成功");
                }
                return out;
            }
        });
        // 推荐：同一大类（parent_id）的其他课程
        Backend.route("course/recommend", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject c = Store.find("listen_courses", "course_id", req.get("id"));
                JsonArray data = new JsonArray();
                for (JsonObject o : Store.where("listen_courses", "parent_id", c == null ? null : Store.s(c, "parent_id"))) {
                    if (o != c) {
                        data.add(row(o, null));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("data", data);
                return out;
            }
        });
        // 我收藏的音频和课程
        Backend.route("course/get_collect", new Backend.Api() {
            public Object answer(Req req) {
                JsonObject user = req.user();
                JsonObject out = new JsonObject();
                if (user == null) {
                    out.addProperty("error", "登录未授权");
                    return out;
                }
                JsonArray items = new JsonArray();
                JsonArray courses = new JsonArray();
                for (JsonObject f : Store.where("listen_favorites", "user_id", Store.s(user, "user_id"))) {
                    for (JsonObject c : Store.all("listen_courses")) {
                        JsonObject item = item(c, Store.s(f, "id"));
                        if (f.get("kind").getAsString().equals("item") && item != null) {
                            item = item.deepCopy();
                            item.addProperty("course_id", Store.s(c, "course_id"));
                            item.addProperty("favor", true);
                            items.add(item);
                        } else if (f.get("kind").getAsString().equals("course") && Store.s(f, "id").equals(Store.s(c, "course_id"))) {
                            courses.add(row(c, Store.s(user, "user_id")));
                        }
                    }
                }
                out.add("course_item", items);
                out.add("course", courses);
                return out;
            }
        });
    }

    static boolean match(String want, JsonObject c, String key) {
        return want == null || want.equals("") || want.equals(Store.s(c, key));
    }

    /** 列表中的一个课程：不带章节，count 为音频数 */
    static JsonObject row(JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        o.remove("chapters");
        int count = 0;
        for (JsonElement ch : c.getAsJsonArray("chapters")) {
            count += ch.getAsJsonObject().getAsJsonArray("items").size();
        }
        o.addProperty("count", String.valueOf(count));
        o.addProperty("favor", favor(uid, "course", Store.s(c, "course_id")) != null);
        return o;
    }

    static JsonObject item(JsonObject course, String itemId) {
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement it : ch.getAsJsonObject().getAsJsonArray("items")) {
                if (it.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                    return it.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static void inc(JsonObject o) {
        o.addProperty("views", String.valueOf(Integer.parseInt(Store.s(o, "views")) + 1));
    }

    static JsonObject favor(String uid, String kind, String id) {
        for (JsonObject f : Store.where("listen_favorites", "user_id", uid)) {
            if (kind.equals(Store.s(f, "kind")) && Store.s(f, "id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** 切换收藏，返回切换后是否已收藏 */
    static boolean toggle(String uid, String kind, String id) {
        JsonObject f = favor(uid, kind, id);
        if (f != null) {
            Store.array("listen_favorites").remove(f);
            return false;
        }
        f = new JsonObject();
        f.addProperty("user_id", uid);
        f.addProperty("kind", kind);
        f.addProperty("id", id);
        Store.array("listen_favorites").add(f);
        return true;
    }
}
