// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect): a sign-in and share service that cannot run here.
// Only named as a type (QQAuthContext).
package com.tencent.connect.auth;

public class QQAuth {
}
