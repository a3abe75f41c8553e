/*
 * 本地后端替身（应用后端的本地替代品）的育儿话题、分享积分和版本更新接口。
 * 初始数据在 stubs/server/cross.json（话题 topics、讨论 topic_comments、最新版本 apk_version）。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cross {

    static void install() throws Exception {
        Store.seed("stubs/server/cross.json");
        // 话题按日期分组，新的在前
        Backend.route("topic/index", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                Map<String, JsonArray> byDate = new LinkedHashMap<String, JsonArray>();
                for (JsonObject t : newestFirst(Store.all("topics"))) {
                    String date = Store.s(t, "add_time").substring(0, 10);
                    if (!byDate.containsKey(date)) {
                        byDate.put(date, new JsonArray());
                    }
                    byDate.get(date).add(topic(t));
                }
                List<JsonObject> groups = new ArrayList<JsonObject>();
                for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
                    JsonObject g = new JsonObject();
                    g.addProperty("group_id", String.valueOf(groups.size() + 1));
                    g.addProperty("date", e.getKey());
                    g.add("topics", e.getValue());
                    groups.add(g);
                }
                return req.page(groups);
            }
        });
        Backend.route("topic/load", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject t = Store.find("topics", "topic_id", req.get("id"));
                if (t == null) {
                    out.addProperty("error", "话题不存在");
                } else {
                    out.add("data", topic(t));
                }
                return out;
            }
        });
        // 话题正文（详情页的 WebView）和分享出去的页面
        Backend.Api page = new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject t = Store.find("topics", "topic_id", req.get("id"));
                return t == null ? "<html><body>话题不存在</body></html>"
                        : "<html><body><h3>" + Store.s(t, "title") + "</h3>" + Store.s(t, "content") + "</body></html>";
            }
        };
        Backend.route("topic/detail", page);
        Backend.route("topic/view", page);
        // 讨论：新的在前；page_size 给出时只取前几条
        Backend.route("topic/load_comment", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = newestFirst(Store.where("topic_comments", "topic_id", req.get("id")));
                if (req.get("page_size") != null) {
                    rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(req.get("page_size"))));
                }
                return req.page(rows);
            }
        });
        Backend.route("topic/comment_post", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                String content = req.get("content");
                if (user == null) {
                    out.addProperty("error", "请先登录");
                } else if (Store.find("topics", "topic_id", req.get("topic_id")) == null) {
                    out.addProperty("error", "话题不存在");
                } else if (content == null || content.trim().length() == 0) {
                    out.addProperty("error", "请输入评论");
                } else {
                    JsonObject c = new JsonObject();
                    String id = String.valueOf(Store.array("topic_comments").size() + 1);
                    c.addProperty("comment_id", id);
                    c.addProperty("topic_id", req.get("topic_id"));
                    c.addProperty("user_id", Store.s(user, "user_id"));
                    String nick = Store.s(user, "nickname");
                    c.addProperty("user_name", nick == null || nick.equals("") ? Store.s(user, "username") : nick);
                    c.addProperty("content", content);
                    c.addProperty("add_time", Store.day(0) + " " + new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date()));
                    Store.array("topic_comments").add(c);
                    out.addProperty("comment_id", id);
                }
                return out;
            }
        });
        // 朋友圈分享成功后加积分；提示放在 error 里
        Backend.route("marks_sign/share", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                int marks = 5;
                user.addProperty("marks", String.valueOf(Integer.parseInt(Store.s(user, "marks")) + marks));
                JsonObject log = new JsonObject();
                log.addProperty("user_id", Store.s(user, "user_id"));
                log.addProperty("marks", "+" + marks);
                log.addProperty("content", "分享");
                log.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("marks_ledger").add(log);
                out.addProperty("status", "1");
                out.addProperty("error", "分享成功，获得" + marks + "积分，共" + Store.s(user, "marks") + "积分");
                return out;
            }
        });
        // 最新版本：版本号、apk 地址和文件名
        Backend.route("version/android", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return Store.db.getAsJsonObject("apk_version");
            }
        });
        // apk 文件（占位内容）
        Backend.route("version/download", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return "HaHaErTong apk " + Store.s(Store.db.getAsJsonObject("apk_version"), "apk_version");
            }
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** 话题和它的讨论数 */
    private static JsonObject topic(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("content");
        o.addProperty("comments", String.valueOf(Store.where("topic_comments", "topic_id", Store.s(t, "topic_id")).size()));
        return o;
    }
}
