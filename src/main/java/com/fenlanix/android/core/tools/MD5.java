/*
 * MD5 digests of a string's UTF-8 bytes as lowercase hex.
 */
package com.fenlanix.android.core.tools;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32位小写十六进制
	 */
	public static String to32MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing with 0x100 forces three hex digits, so substring(1) keeps a leading zero:
				// byte 0x0a gives 10a, then 0a.
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 32位结果的中间16位
	 */
	public static String to16MD5(String str) {
		// Characters 8 through 23 of the 32-character form.
		return to32MD5(str).substring(8, 24);
	}
}
