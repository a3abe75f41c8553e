/*
 * 本地后端替身（应用后端的本地替代品）的账号接口：登录。
 */
package com.fenlanix.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

public class Account {

    static void install() {
        // 密码登录（用户名或手机号）；sign 不校验
        Backend.route("mmember/login", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonObject out = new JsonObject();
                String name = req.get("username");
                JsonObject user = Store.find("users", "username", name);
                if (user == null) {
                    user = Store.find("users", "phone_mob", name);
                }
                if (user == null || !Store.s(user, "password").equals(req.get("password"))) {
                    out.addProperty("status", "0");
                    out.addProperty("mesg", "用户名或密码错误");
                    return out;
                }
                if (Store.s(user, "token") == null || Store.s(user, "token").equals("")) {
                    user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                }
                out.addProperty("status", "1");
                out.addProperty("mesg", "登录成功");
                out.addProperty("userid", Store.s(user, "user_id"));
                for (String key : new String[]{"username", "token", "nickname", "real_name", "phone_mob", "gender", "birthday", "region"}) {
                    out.addProperty(key, Store.s(user, key));
                }
                return out;
            }
        });
    }
}
