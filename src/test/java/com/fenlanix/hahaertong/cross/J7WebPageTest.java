/*
 * Checks that each web screen loads the url extra into its WebView and shows the title extra, or a
 * fixed title when none is passed. open builds the intent with an explicit component in the app's
 * ui package and only calls create(), which is enough for the load to happen. loaded reads the
 * last URL the Robolectric shadow recorded for the WebView with the given id.
 */
package com.fenlanix.hahaertong.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlanix.hahaertong.ui.GuangGaoUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.ui.WebUI;
import com.fenlanix.hahaertong.ui.WebXiangQingUI;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7 Open a web page: each web screen loads the URL its opener passes, with its title. */
public class J7WebPageTest extends CrossTestBase {

    private static final String URL = "http://www.app.example/mobile/templates/nums_use.html";

    private static <T extends Activity> T open(Class<T> cls, String title) {
        Intent it = new Intent().putExtra("url", URL);
        // A null title leaves the extra out, to exercise screens that supply their own title.
        if (title != null) {
            it.putExtra("title", title);
        }
        it.setClassName("com.fenlanix.hahaertong.ui", cls.getName());
        return Robolectric.buildActivity(cls, it).create().get();
    }

    private static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadUrlWithTitle() {
        WebActivity web = open(WebActivity.class, "用户协议");
        assertEquals(URL, loaded(web, R.id.webs));
        assertTrue(texts(web).contains("用户协议"));
        WebUI chinese = open(WebUI.class, "语文");
        assertEquals(URL, loaded(chinese, R.id.webs));
        assertTrue(texts(chinese).contains("语文"));
        GuangGaoUI ad = open(GuangGaoUI.class, null);
        // GuangGaoUI is built again through the full setup() lifecycle, to check that it does not
        // finish itself when started without a title.
        assertFalse(Robolectric.buildActivity(GuangGaoUI.class, ad.getIntent()).setup().get().isFinishing());
        assertEquals(URL, loaded(ad, R.id.webView));
        assertTrue(texts(ad).contains("详细信息"));
        // WebXiangQingUI is checked only for its load, into the view with id fragment3_webview.
        assertEquals(URL, loaded(open(WebXiangQingUI.class, null), R.id.fragment3_webview));
    }
}
