/*
 * Shows a web page in a WebView, loading the URL from the launching intent's "url" extra under a
 * fixed title. The back key steps back through the page history while there is any and otherwise
 * closes the screen. Coming back to the screen from the background also closes it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 首页广告详情
 *
 */
public class GuangGaoUI extends Activity {
    WebView webView;
    Activity context;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.web_info);
        TextView txt = (TextView) findViewById(R.id.title);
        txt.setText("详细信息");
        context = this;
        webView = (WebView) findViewById(R.id.webView);
        CommonUtil.back(context);
        Bundle b = getIntent().getExtras();
        String url = b.getString("url");
        webView.loadUrl(url);
    }
    @Override
    protected void onRestart() {
        // 页面恢复时直接关闭
        super.onRestart();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the WebView has history to go back to.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        return false;
    }

}
