/*
 * Gathers three kinds of messages from one JSON response into a single list of Message items.
 * parseJson requires a data object with reservation, order and systempm arrays, runs each through
 * its own parser and appends the results in that fixed order. The order and system parsers stamp a
 * constant type, "3" and "4", while reservations take their type from the message_type value.
 * Message is an inner class, so each item is tied to the NewsModel that built it.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel implements JsonParser {
    private ArrayList<Message> messages;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Each of these four lookups throws JSONException if its key is missing or holds the wrong
        // kind of value. In that case messages keeps its previous value, because the new list is
        // created only afterwards.
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray reservation = data.getJSONArray("reservation");
        JSONArray order = data.getJSONArray("order");
        JSONArray systempm = data.getJSONArray("systempm");
        // A new list replaces the old one on each call, so parsing twice does not duplicate
        // entries. Example: two reservations, one order and three system messages give six items,
        // with positions 0 to 1 the reservations, 2 the order and 3 to 5 the system messages.
        messages = new ArrayList<>();
        messages.clear();
        messages.addAll(parseReservation(reservation));
        messages.addAll(parseOrder(order));
        messages.addAll(parseSystempm(systempm));
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    /**
     * Maps msg_id to id, last_update to time and the new key to is_message. Like the other two
     * parsers, it stops at the first element that is not an object and returns the items read
     * before it.
     */
    public List<Message> parseSystempm(JSONArray jsonArray) {
        List<Message> ml = new ArrayList<Message>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message message = new Message();
                message.setId(CommonUtil.getProString(jsonObject, "msg_id"));
                message.setContent(CommonUtil.getProString(jsonObject,
                        "content"));
                message.setTime(CommonUtil.getProString(jsonObject,
                        "last_update"));
                message.setType("4");
                message.setIs_message(CommonUtil.getProString(jsonObject, "new"));
                ml.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return ml;
    }

    /**
     * Puts seller_name in content, so the text of an order item is the seller, with order_id as
     * its id.
     */
    public List<Message> parseOrder(JSONArray jsonArray) {
        List<Message> ml = new ArrayList<Message>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message message = new Message();
                message.setId(CommonUtil.getProString(jsonObject, "order_id"));
                message.setContent(CommonUtil.getProString(jsonObject,
                        "seller_name"));
                message.setTime(CommonUtil.getProString(jsonObject, "add_time"));
                message.setType("3");
                message.setIs_message(CommonUtil.getProString(jsonObject, "is_message"));
                ml.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return ml;

    }

    /**
     * Uses goods_name as content and rid as id. The type is copied from message_type, so it holds
     * whatever text that key carries rather than a fixed code.
     */
    public List<Message> parseReservation(JSONArray jsonArray) {
        List<Message> ml = new ArrayList<Message>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message message = new Message();
                message.setId(CommonUtil.getProString(jsonObject, "rid"));
                message.setContent(CommonUtil.getProString(jsonObject,
                        "goods_name"));
                message.setTime(CommonUtil.getProString(jsonObject, "add_time"));
                message.setType(CommonUtil.getProString(jsonObject, "message_type"));
                message.setIs_message(CommonUtil.getProString(jsonObject, "is_message"));
                ml.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return ml;
    }

    public class Message {
        private String id;
        private String content;
        private String time;
        private String type;
        private String is_message;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIs_message() {
            return is_message;
        }

        public void setIs_message(String is_message) {
            this.is_message = is_message;
        }
    }
}
