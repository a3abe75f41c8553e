package com.fenlanix.android.core.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fenlanix.android.cache.DataProvider;
import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.DBConfig;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.db.DatabaseInitialization;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {
    HttpServer server;
    String base;
    int hits;
    Activity activity;
    final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits++;
                byte[] body = ("{\"n\":" + hits + "}").getBytes();
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    JsonDataInvoker invoker() {
        return new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) {
                events.add("invoke " + json.optInt("n") + main());
            }

            @Override
            public void onError(Context context) {
                events.add("error" + main());
            }
        };
    }

    FinallyInvoker fin = new FinallyInvoker() {
        @Override
        public void invoke() {
            events.add("finally" + main());
        }
    };

    static String main() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : " off-main";
    }

    void await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deliversInvokeErrorAndFinallyOnMainThread() throws Exception {
        Http.get(activity, base + "/ok", invoker(), fin);
        await(2);
        Http.get(activity, base + "/fail", invoker(), fin);
        await(4);
        server.stop(0);
        Http.post(activity, base + "/ok", new FormBody.Builder().add("a", "1"), invoker());
        await(5);
        assertEquals("[invoke 1, finally, error, finally, error]", events.toString());
    }

    @Test
    public void dataProviderServesCacheUntilExpired() throws Exception {
        DBConfig.setConfig(DatabaseInitialization.class);
        DataProvider provider = new DataProvider(activity);
        provider.getJson(activity, base + "/ok", 600, invoker());
        await(1);
        provider.getJson(activity, base + "/ok", 600, invoker());
        await(2);
        SQLiteClientFactory.getClient(activity).execSQL("update cache_data set expire=" + (System.currentTimeMillis() - 1));
        provider.getJson(activity, base + "/ok", 600, invoker());
        await(3);
        assertEquals("[invoke 1, invoke 1, invoke 2]", events.toString());
    }
}
