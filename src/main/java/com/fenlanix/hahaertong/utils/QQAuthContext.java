/*
 * Holds one QQAuth in a public static field shared process-wide, null until assigned.
 */
package com.fenlanix.hahaertong.utils;

import com.tencent.connect.auth.QQAuth;

public class QQAuthContext {
	
	public static QQAuth mQQAuth;
	
	public static QQAuth getQQAuth(){
		return mQQAuth;
	}
	
	public static void setQQAuth(QQAuth auth){
		mQQAuth = auth;
	}

}
