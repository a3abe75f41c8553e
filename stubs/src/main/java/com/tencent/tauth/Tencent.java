// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect): a sign-in and share service that cannot run here.
// No session is ever valid; login and share are refused through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError("QQ不可用", "QQ登录不可用"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("QQ不可用", "QQ分享不可用"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("QQ不可用", "QQ空间分享不可用"));
    }
}
