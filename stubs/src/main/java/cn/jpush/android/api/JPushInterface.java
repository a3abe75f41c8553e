// Stand-in for the JPush SDK (cn.jpush.android.api): a push service that cannot run here.
// init does nothing and no push ever arrives; the intent action and extra key keep their own values,
// so the broadcast a push would bring can still be sent to JMReceiver (the manifest filter uses the action).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
