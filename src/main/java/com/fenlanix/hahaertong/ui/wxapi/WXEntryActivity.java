/*
 * Shares a web page to WeChat or signs the user in with WeChat, and receives the WeChat SDK's
 * replies for both. For a share, onCreate starts a background thread that downloads the thumbnail
 * from the "img_url" extra. It hands the bitmap to myHandler, which builds the message, sends it
 * to a chat or the timeline, and stores the "iswxcircle" preference. onResp later reads that
 * preference to decide whether to call the share-reward endpoint. For login, login sends an auth
 * request, and onResp passes the returned code through doLogin and doClientLogin to the site
 * server. The extras Bundle in data is read by onCreate, the download thread and the handler.
 */
package com.fenlanix.hahaertong.ui.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.view.Util;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.HttpUitl;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	IWXAPI api;

	Context context;

	Bundle data;

	/**
	 * Share target taken from the "dianji" extra and passed on as Message.what: 0 sends to a
	 * friend chat, 1 to the timeline, and any other value matches no case, so nothing is sent.
	 */
	int dianji = 0;

	boolean iswxcircle = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// handleIntent parses the launching intent, so when WeChat starts this activity with a
		// reply, onResp runs before the extras below are checked.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		data = getIntent().getExtras();

		// The "wechat" and "login" checks are independent, so extras carrying both keys run both
		// the share and the login path.
		if (data != null && data.containsKey("wechat")) {
			if (isWXAppInstalled()) {
				dianji = data.getInt("dianji");
				// The download runs off the main thread, and the handler brings the result back to
				// the thread that created myHandler.
				new Thread(runnable).start();
			} else {
				ToastUtil.show(context, "对不起，你没有安装微信或你的版本过低", 1);
				return;
			}
		}

		if (data != null && data.containsKey("login")) {
			if (isWXAppInstalled()) {
				login();
				finish();
			} else {
				ToastUtil.show(context, "对不起，你没有安装微信或你的版本过低", 1);
				finish();
			}
		}
	}

	/**
	 * Calls the share-reward endpoint with the signed-in user's token and username, then shows the
	 * response's "error" field as a toast, or a failure toast if the request fails.
	 */
	private void jFengxiang() {
		UserAuthentication userAuth = AuthenticationContext
				.getUserAuthentication();

		String url = "http://www.site.example/index.php?app=marks_sign&act=share&client_type=APP&token="
				+ userAuth.getToken() + "&username=" + userAuth.getUsername();
		Http.get(context, url, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject jo) throws JSONException {
				ToastUtil.show(context, CommonUtil.getProString(jo, "error"),
						1);
			}

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "获取积分失败", 1);

			}
		});
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. The
	 * thumbnail is added only when the download returned a bitmap, scaled to 75x75 after which the
	 * full-size original is recycled.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bm = (Bitmap) msg.obj;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = data.getString("url");
			WXMediaMessage msgmedia = new WXMediaMessage(webpage);
			if (bm != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 75, 75, true);
				bm.recycle();
				msgmedia.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			switch (msg.what) {
			case 0:// 分享好友
				// Friend shares clear the flag, so a successful reply from them never triggers the
				// reward call.
				PreferencesUtil.savePlay(context, "iswxcircle", false);
				msgmedia.title = data.getString("title");
				msgmedia.description = data.getString("description");
				req.message = msgmedia;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				break;
			case 1:// 分享朋友圈
				// Timeline shares set the flag unless the extras contain an "app" key, and only
				// flagged shares lead to jFengxiang in onResp.
				if (data != null && !data.containsKey("app")) {
					PreferencesUtil.savePlay(context, "iswxcircle", true);
				}
				msgmedia.title = data.getString("title");
				req.message = msgmedia;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				break;
			}
		}

	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A null bitmap is passed on as is, and the handler then sends the message without a
			// thumbnail.
			Bitmap bm = HttpUitl.getHttpBitmap(data.getString("img_url"));
			Message msg = myHandler.obtainMessage();
			msg.obj = bm;
			msg.what = dianji;
			myHandler.sendMessage(msg);

		}
	};

	/**
	 * Returns true only when WeChat is installed and its reported supported API level is at least
	 * the constant below; both the share and the login path depend on this check.
	 */
	public boolean isWXAppInstalled() {
		if (!api.isWXAppInstalled()) {
			return false;
		}
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion >= 0x21020001) {
			return true;
		} else {
			return false;
		}
	}

	public void onReq(BaseReq req) {
		ToastUtil.show(context, "开始请求", 0);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {// 登录
			SendAuth.Resp aut = (SendAuth.Resp) resp;
			switch (aut.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.show(context, "取消登录", 0);
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtil.show(context, "登录失败", 0);
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				// The one-time code is exchanged for tokens, and the JSON reply goes to
				// doClientLogin with the type "wechat".
				doLogin(aut.code, new JsonDataInvoker() {

					@Override
					public void invoke(JSONObject jo) throws JSONException {
						doClientLogin(jo, "wechat");
					}
				});
				break;
			default:
				ToastUtil.show(context, "登录失败", 0);
				finish();
				break;
			}
		} else if (resp instanceof SendMessageToWX.Resp) {
			SendMessageToWX.Resp ret = (SendMessageToWX.Resp) resp;
			switch (ret.errCode) {
			case 0:
				// 分享成功之后
				boolean isL = AuthenticationContext.isAuthenticated();
				boolean flag = PreferencesUtil.getPlay(context, "iswxcircle");
				// The reward request runs only when a user is signed in and the last share set the
				// timeline flag; otherwise only a success toast is shown.
				if (isL && flag) {
					jFengxiang();
				} else {
					ToastUtil.show(context, "分享成功", 1);
				}
				finish();
				break;
			case -2:
				ToastUtil.show(context, "取消分享", 0);
				finish();
				break;
			case -4:
				ToastUtil.show(context, "分享失败", 0);
				finish();
				break;
			default:
				ToastUtil.show(context, "分享失败", 0);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// No layout is ever set, so returning to this activity from another screen closes it
		// instead of showing an empty window.
		this.finish();
	}

	/**
	 * If "openid", "access_token" or "expires_in" is missing, getString throws, and the catch only
	 * prints the trace, so no dialog appears and no request is sent. The progress dialog is handed
	 * to LoginModel along with the ids.
	 */
	public void doClientLogin(JSONObject jo, String type) {
		try {
			String openId = jo.getString("openid");
			String accessToken = jo.getString("access_token");
			String expires = jo.getString("expires_in");
			String unionid = null;
			if (jo.has("unionid")) {
				unionid = jo.getString("unionid");
			}

			FormBody.Builder builder = new FormBody.Builder();
			builder.add("openid", openId);
			builder.add("access_token", accessToken);
			builder.add("expires", expires);
			builder.add("sign", SiginManager.getLoginSign(openId, accessToken));
			builder.add("type", "wechatconnect");
			// unionid is optional in the response; a null value cannot be added to the form
			if (unionid != null) {
				builder.add("unionid", unionid);
			}
			CustomProgressDialog cd = new CustomProgressDialog(this, "登录中",
					R.anim.hei_loading);
			cd.show();
			LoginModel loginModel = new LoginModel(this, cd, openId,
					accessToken, type);
			Http.post(this, SiteUrl.QQLOGIN, builder, loginModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Replies that arrive while this activity is still alive come through here and reach
		// onResp.
		api.handleIntent(intent, this);
	}

	/**
	 * Appends the current milliseconds to the type, e.g. "webpage" at 1234 ms gives "webpage1234";
	 * a null type gives just "1234".
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Asks for the snsapi_userinfo scope, and the reply comes back to onResp as a SendAuth.Resp.
	 */
	public void login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = buildTransaction("login");
		api.sendReq(req);
	}

	/**
	 * Sends a GET request to the WeChat OAuth access_token endpoint with the app credentials and
	 * the code, and the invoker receives the token JSON.
	 */
	public void doLogin(String code, JsonDataInvoker invoker) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WECHAT_APP_ID" + "&secret=" + "YOUR_WECHAT_APP_SECRET"
				+ "&code=" + code + "&grant_type=authorization_code";
		Http.get(context, url, invoker);

	}

}
