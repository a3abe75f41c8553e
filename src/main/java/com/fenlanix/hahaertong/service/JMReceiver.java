/*
 * Handles a tapped JPush notification: it parses the notification's extra JSON, copies its "type"
 * and "id" values into BootUI's static date_type and date_id fields, then starts BootUI.
 * Broadcasts with any other action are ignored.
 */
package com.fenlanix.hahaertong.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Description 极光推送的接收器
 */

public class JMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // When the notification carries no extra payload, nothing is stored and no activity is
            // started.
            if (extraJson != null) {
                try {
                    // Malformed JSON throws JSONException, caught below, so BootUI is not started
                    // and the static fields keep their earlier values.
                    JSONObject extraJsonObj = new JSONObject(extraJson);
                    // These fields are written before startActivity, so BootUI can read them once
                    // it starts.
                    BootUI.date_type = CommonUtil.getProString(extraJsonObj, "type");
                    BootUI.date_id = CommonUtil.getProString(extraJsonObj, "id");
                    Intent i = new Intent(context, BootUI.class);
                    // NEW_TASK is required because a receiver's context is not an activity;
                    // CLEAR_TOP removes activities above an existing BootUI.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } catch (JSONException e) {
                }
            }
        }
    }
}
