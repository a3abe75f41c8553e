// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect): a sign-in and share service that cannot run here.
// Receives the result of a login or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
