/*
 * Credential bean for the logged-in user, filled by LoginModel. Three helpers package token and
 * username as request parameters: an OkHttp form builder, an Apache name-value list or a plain
 * map. Each call builds a new object.
 */
package com.fenlanix.android.core.security.authentication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 登录用户的凭证；token 参数每次返回新的可修改对象
 */
public class UserAuthentication {

	private boolean authenticated;
	private String token;
	private String username;
	private String userId;

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns an unbuilt builder, so callers can add more fields before calling build().
	 */
	public FormBody.Builder getTokenBodyParams() {
		return new FormBody.Builder().add("token", token).add("username", username);
	}

	/**
	 * [0] token, [1] username
	 */
	public List<NameValuePair> getTokenParams() {
		// The order is fixed: token first, username second.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("username", username));
		return params;
	}

	public Map<String, String> getTokenMapParams() {
		// A HashMap, so iteration order is not fixed.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("username", username);
		return params;
	}
}
