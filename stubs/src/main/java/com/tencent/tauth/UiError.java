// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect): a sign-in and share service that cannot run here.
// Why a login or share failed.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
    public String errorDetail;

    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
