/*
 * 本地后端替身（应用后端的本地替代品）里，宝贝秀录音的接口：录音列表（人气/最新）、点赞、录音详情、评论和发表评论、
 * 上传录音（文件存到 target/backend-files/ 下）、我的录音、删除录音、录音活动、活动的录音、活动规则、课程的录音。
 * 初始数据在 stubs/server/records.json（追加到 records、record_likes、record_comments、voice_activities）。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Record {

    /** 上传的录音文件放在这里，路径同 file_path */
    public static final File FILES = new File("target/backend-files");

    static void install() throws Exception {
        Store.seed("stubs/server/records.json");
        // 人气（kudos）或最新（add_time）的公开录音
        Backend.route("record/query", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return req.page(sorted(Store.where("records", "status", "1"), req));
            }
        });
        // 课程的录音
        Backend.route("record/get_course_record", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : Store.where("records", "course_id", req.get("id"))) {
                    if ("1".equals(Store.s(r, "status"))) {
                        rows.add(r);
                    }
                }
                return req.page(sorted(rows, req));
            }
        });
        // 点赞：每人每条一次，kudos 加一
        Backend.route("record/flower", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                JsonObject record = Store.find("records", "record_id", req.get("record_id"));
                if (user == null) {
                    out.addProperty("status", "请先登录");
                } else if (record == null) {
                    out.addProperty("status", "录音不存在");
                } else if (liked(record, user)) {
                    out.addProperty("status", "您已经赞过了");
                } else {
                    JsonObject like = new JsonObject();
                    like.addProperty("record_id", Store.s(record, "record_id"));
                    like.addProperty("user_id", Store.s(user, "user_id"));
                    Store.array("record_likes").add(like);
                    add(record, "kudos");
                    out.addProperty("status", "点赞成功");
                }
                return out;
            }
        });
        // 录音详情和点赞的人；收听次数加一
        Backend.route("record/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject record = Store.find("records", "record_id", req.get("id"));
                if (record == null) {
                    out.addProperty("error", "录音不存在");
                    return out;
                }
                add(record, "plays");
                JsonArray flowers = new JsonArray();
                for (JsonObject like : Store.where("record_likes", "record_id", req.get("id"))) {
                    flowers.add(like);
                }
                out.add("record", record);
                out.add("flowers", flowers);
                return out;
            }
        });
        // 评论列表，新的在前
        Backend.route("record/load_comment", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = Store.where("record_comments", "item_id", req.get("id"));
                Collections.reverse(rows);
                return req.page(rows);
            }
        });
        Backend.route("record/comment_post", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                JsonObject record = Store.find("records", "record_id", req.get("item_id"));
                String content = req.get("content");
                if (user == null) {
                    out.addProperty("error", "请先登录");
                } else if (record == null) {
                    out.addProperty("error", "录音不存在");
                } else if (content == null || content.trim().equals("")) {
                    out.addProperty("error", "评论内容不能为空");
                } else {
                    JsonObject c = new JsonObject();
                    c.addProperty("comment_id", String.valueOf(nextId("record_comments", "comment_id")));
                    c.addProperty("item_id", Store.s(record, "record_id"));
                    c.addProperty("user_id", Store.s(user, "user_id"));
                    c.addProperty("user_name", Store.s(user, "nickname"));
                    c.addProperty("content", content);
                    c.addProperty("parent_id", req.get("parentId"));
                    c.addProperty("reply_user_id", req.get("reply_user_id"));
                    c.addProperty("reply_user_name", req.get("reply_user_name"));
                    c.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    Store.array("record_comments").add(c);
                    add(record, "comments");
                    out.addProperty("comment_id", Store.s(c, "comment_id"));
                }
                return out;
            }
        });
        // 上传录音：文件部分 data，其余是录音的字段；返回新的 record_id
        Backend.route("record/upload", new Backend.Api() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                byte[] data = req.files.get("data");
                if (user == null) {
                    out.addProperty("error", "请先登录");
                    return out;
                }
                if (data == null || data.length == 0) {
                    out.addProperty("error", "没有录音文件");
                    return out;
                }
                String id = String.valueOf(nextId("records", "record_id"));
                String path = "data/files/record/" + id + ".wav";
                File file = new File(FILES, path);
                file.getParentFile().mkdirs();
                FileOutputStream fo = new FileOutputStream(file);
                try {
                    fo.write(data);
                } finally {
                    fo.close();
                }
                JsonObject r = new JsonObject();
                r.addProperty("record_id", id);
                r.addProperty("user_id", Store.s(user, "user_id"));
                r.addProperty("user_name", Store.s(user, "username"));
                r.addProperty("nickname", Store.s(user, "nickname"));
                for (String key : new String[]{"course_id", "item_id", "item_name", "activity_id", "duration", "bgsounds"}) {
                    r.addProperty(key, req.get(key) == null ? "" : req.get(key));
                }
                r.addProperty("file_path", path);
                r.addProperty("status", "1");
                r.addProperty("kudos", "0");
                r.addProperty("plays", "0");
                r.addProperty("comments", "0");
                r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                Store.array("records").add(r);
                out.addProperty("record_id", id);
                return out;
            }
        });
        // 用户上传过的录音
        Backend.route("record/user_record", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                out.add("data", toArray(Store.where("records", "user_id", req.get("user_id"))));
                return out;
            }
        });
        // 删除自己的录音
        Backend.route("record/drop_record", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                JsonObject record = Store.find("records", "record_id", req.get("id"));
                if (user == null || record == null || !Store.s(user, "user_id").equals(Store.s(record, "user_id"))) {
                    out.addProperty("status", 0);
                    out.addProperty("error", "不能删除这条录音");
                } else {
                    Store.array("records").remove(record);
                    out.addProperty("status", 1);
                }
                return out;
            }
        });
        // 录音活动，起止时间（秒）发成日期
        Backend.route("record/list_activity", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                for (JsonObject a : Store.all("voice_activities")) {
                    JsonObject r = a.deepCopy();
                    r.addProperty("start_time", f.format(new Date(Long.parseLong(Store.s(a, "start_time")) * 1000)));
                    r.addProperty("end_time", f.format(new Date(Long.parseLong(Store.s(a, "end_time")) * 1000)));
                    rows.add(r);
                }
                return req.page(rows);
            }
        });
        // 活动的录音，按 kudos / plays / add_time；带了 token 却无效时没有 data
        Backend.route("record/get_activity_record", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                if (req.get("username") != null && req.user() == null) {
                    JsonObject out = new JsonObject();
                    out.addProperty("error", "登录未授权");
                    return out;
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : Store.where("records", "activity_id", req.get("id"))) {
                    if ("1".equals(Store.s(r, "status"))) {
                        rows.add(r);
                    }
                }
                return req.page(sorted(rows, req));
            }
        });
        // 活动规则页
        Backend.route("record/actrule", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject act = Store.find("voice_activities", "activity_id", req.get("id"));
                return act == null ? "<html><body><p>活动不存在</p></body></html>"
                        : "<html><body><h3>" + Store.s(act, "title") + "</h3><p>" + Store.s(act, "description") + "</p></body></html>";
            }
        });
    }

    /** 按 order 字段（数值）从大到小，每条带上当前用户是否赞过（like） */
    private static List<JsonObject> sorted(List<JsonObject> rows, Req req) {
        final String order = req.get("order") == null ? "add_time" : req.get("order");
        final JsonObject user = req.user();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            JsonObject row = r.deepCopy();
            row.addProperty("like", user != null && liked(r, user) ? "1" : "0");
            out.add(row);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(Store.s(b, order)), Long.parseLong(Store.s(a, order)));
            }
        });
        return out;
    }

    private static boolean liked(JsonObject record, JsonObject user) {
        for (JsonObject like : Store.where("record_likes", "record_id", Store.s(record, "record_id"))) {
            if (Store.s(user, "user_id").equals(Store.s(like, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    private static void add(JsonObject o, String key) {
        o.addProperty(key, String.valueOf(Integer.parseInt(Store.s(o, key)) + 1));
    }

    private static int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : Store.all(name)) {
            max = Math.max(max, Integer.parseInt(Store.s(o, key)));
        }
        return max + 1;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }
}
