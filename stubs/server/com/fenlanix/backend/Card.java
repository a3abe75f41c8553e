/*
 * 本地后端替身（应用后端的本地替代品）里畅玩卡（年卡）的接口：可用卡的活动和场馆（分页），我的卡包。
 */
package com.fenlanix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Card {

    static void install() {
        // 可用畅玩卡的活动 / 场馆，&page=N
        Backend.route("nums/getact", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return req.page(usable("act"));
            }
        });
        Backend.route("nums/gethouse", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return req.page(usable("house"));
            }
        });
        // 畅玩卡购买说明（网页）
        Backend.route("nums/goumai", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                return "<html><body><p>畅玩卡购买说明：购买后一年内可在合作场馆和活动中使用。</p></body></html>";
            }
        });
        // 我的卡包：当前用户的畅玩卡，过期的 invalid 不为 valid（未登录时为空数组）
        Backend.route("mmy_card/get_json", new Backend.Api() {
            @Override
            public Object answer(Req req) {
                JsonArray out = new JsonArray();
                JsonObject user = req.user();
                if (user == null) {
                    return out;
                }
                for (JsonObject card : Store.where("play_cards", "user_id", Store.s(user, "user_id"))) {
                    JsonObject c = card.deepCopy();
                    c.addProperty("invalid", Store.s(card, "end_time").compareTo(Store.day(0)) >= 0 ? "valid" : "invalid");
                    out.add(c);
                }
                return out;
            }
        });
    }

    private static List<JsonObject> usable(String kind) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject goods : Store.where("activities", "use_nums", "1")) {
            if (kind.equals(Store.s(goods, "kind"))) {
                rows.add(goods);
            }
        }
        return rows;
    }
}
