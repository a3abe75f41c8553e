/*
 * 本地后端替身（应用后端的本地替代品）的账号接口：短信验证码、注册、找回密码、绑定手机、退出登录、
 * 个人资料、修改用户名、上传和读取头像。短信网关无法使用：验证码记在 sms_codes 集合里，并写入 target/sms-codes.txt
 * 和日志（测试从文件读取）。
 */
package com.fenlanix.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

public class Member {

    /** 发出的短信验证码，每行“手机号 用途 验证码” */
    public static final File SMS_LOG = new File("target/sms-codes.txt");

    static void install() {
        // 注册验证码 {status:int, msg}
        Backend.route("mmember/send_verifycode", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                String mobile = req.get("mobile");
                if (Store.find("users", "phone_mob", mobile) != null) {
                    out.addProperty("status", 0);
                    out.addProperty("msg", "该手机号码已注册");
                    return out;
                }
                sendCode(mobile, "register");
                out.addProperty("status", 1);
                out.addProperty("msg", "验证码已发送");
                return out;
            }
        });
        // 手机注册，成功时与登录的回答相同
        Backend.route("mmember/mregister", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String mobile = req.get("mobile");
                String username = req.get("username");
                if (!checkCode(mobile, "register", req.get("verifycode"))) {
                    return fail("验证码错误");
                }
                if (Store.find("users", "username", username) != null) {
                    return fail("该用户名已存在");
                }
                JsonObject user = new JsonObject();
                user.addProperty("user_id", String.valueOf(Store.all("users").size() + 1));
                user.addProperty("username", username);
                user.addProperty("password", req.get("password"));
                user.addProperty("phone_mob", mobile);
                user.addProperty("token", newToken());
                user.addProperty("sharecode", "U" + mobile);
                user.addProperty("balance", "0.00");
                user.addProperty("marks", "0");
                user.addProperty("income", "0.00");
                invite(user, req.get("share_code"));
                Store.array("users").add(user);
                return session(user, "注册成功");
            }
        });
        // 找回密码验证码 {error}
        Backend.route("findpwd_api/findpwd", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String mobile = req.get("mobile");
                if (Store.find("users", "phone_mob", mobile) == null) {
                    return error("该手机号码未注册");
                }
                sendCode(mobile, "reset");
                return error("发送成功");
            }
        });
        // 重设密码，旧的 token 作废
        Backend.route("findpwd_api/updatepwd", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String mobile = req.get("mobile");
                JsonObject user = Store.find("users", "phone_mob", mobile);
                if (user == null || !checkCode(mobile, "reset", req.get("validatenumber"))) {
                    return error("验证码错误");
                }
                String password = req.get("new_password");
                if (password == null || !password.equals(req.get("confirm_password"))) {
                    return error("两次密码输入不一致");
                }
                user.addProperty("password", password);
                user.addProperty("token", "");
                return error("success");
            }
        });
        // 绑定手机验证码 {error}
        Backend.route("findpwd_api/mobilevali", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String mobile = req.get("mobile");
                if (Store.find("users", "phone_mob", mobile) != null) {
                    return error("该手机号码已被绑定");
                }
                sendCode(mobile, "bind");
                return error("发送成功");
            }
        });
        // 绑定（更换）手机号码
        Backend.route("findpwd_api/addmobile", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                String mobile = req.get("mobile");
                JsonObject user = Store.find("users", "user_id", req.get("user_id"));
                if (user == null || !checkCode(mobile, "bind", req.get("validatenumber"))) {
                    return error("验证码错误");
                }
                user.addProperty("phone_mob", mobile);
                invite(user, req.get("share_code"));
                return error("绑定成功");
            }
        });
        // 退出登录：作废 token
        Backend.route("mmember/logout", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                if (user != null) {
                    user.addProperty("token", "");
                }
                JsonObject out = new JsonObject();
                out.addProperty("status", "1");
                return out;
            }
        });
        // 个人资料（联系人）
        Backend.route("mmember/load_member_info", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                JsonObject user = req.user();
                if (user != null) {
                    out.addProperty("real_name", Store.s(user, "real_name"));
                    out.addProperty("phone_mob", Store.s(user, "phone_mob"));
                    out.addProperty("phone_tel", Store.s(user, "phone_tel"));
                }
                return out;
            }
        });
        // 修改用户名，发新 token
        Backend.route("mmember/update_username", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                String name = req.get("user_name");
                if (user == null) {
                    return fail("请先登录");
                }
                if (name == null || name.trim().equals("")) {
                    return fail("用户名不能为空");
                }
                JsonObject other = Store.find("users", "username", name);
                if (other != null && other != user) {
                    return fail("该用户名已存在");
                }
                user.addProperty("username", name);
                user.addProperty("token", newToken());
                return session(user, "修改成功");
            }
        });
        // 上传头像：文件部分 portrait，存在用户的 portrait 上
        Backend.route("default/upload_header", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = req.user();
                byte[] data = req.files.get("portrait");
                if (user == null || data == null || data.length == 0) {
                    return fail("上传失败");
                }
                user.addProperty("portrait", Base64.getEncoder().encodeToString(data));
                return session(user, "上传成功");
            }
        });
        // 用户的头像图片，没上传过时为占位图
        Backend.route("default/get_face", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject user = Store.find("users", "user_id", req.get("user_id"));
                String portrait = user == null ? null : Store.s(user, "portrait");
                return portrait == null ? Backend.PNG : Base64.getDecoder().decode(portrait);
            }
        });
    }

    /** 生成并记下一条短信验证码（同一号码、用途只保留最新的一条） */
    static void sendCode(String mobile, String purpose) {
        JsonObject old = code(mobile, purpose);
        if (old != null) {
            Store.array("sms_codes").remove(old);
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("purpose", purpose);
        sms.addProperty("code", String.valueOf(100000 + new Random().nextInt(900000)));
        Store.array("sms_codes").add(sms);
        String line = mobile + " " + purpose + " " + Store.s(sms, "code");
        System.out.println("[backend] 短信验证码 " + line);
        try {
            Writer log = new OutputStreamWriter(new FileOutputStream(SMS_LOG, true), StandardCharsets.UTF_8);
            log.write(line + "\n");
            log.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject code(String mobile, String purpose) {
        for (JsonObject sms : Store.where("sms_codes", "mobile", mobile)) {
            if (purpose.equals(Store.s(sms, "purpose"))) {
                return sms;
            }
        }
        return null;
    }

    /** 验证码正确时用掉它 */
    static boolean checkCode(String mobile, String purpose, String input) {
        JsonObject sms = code(mobile, purpose);
        if (sms == null || !Store.s(sms, "code").equals(input)) {
            return false;
        }
        Store.array("sms_codes").remove(sms);
        return true;
    }

    /** 邀请码有效时记下邀请人和邀请日期 */
    static void invite(JsonObject user, String shareCode) {
        JsonObject inviter = Store.find("users", "sharecode", shareCode);
        if (inviter != null && inviter != user && Store.s(user, "inviter") == null) {
            user.addProperty("inviter", Store.s(inviter, "user_id"));
            user.addProperty("invite_time", Store.day(0));
        }
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JsonObject session(JsonObject user, String mesg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("mesg", mesg);
        out.addProperty("userid", Store.s(user, "user_id"));
        out.addProperty("username", Store.s(user, "username"));
        out.addProperty("token", Store.s(user, "token"));
        return out;
    }

    static JsonObject fail(String mesg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "0");
        out.addProperty("mesg", mesg);
        return out;
    }

    static JsonObject error(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("error", text);
        return out;
    }
}
