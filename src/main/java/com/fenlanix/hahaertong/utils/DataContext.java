/*
 * Holds one app-wide DataProvider in a static field and forwards JSON requests to it unchanged,
 * with or without a FinallyInvoker.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;

import com.fenlanix.android.cache.DataProvider;
import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;

/**
 * 数据上下文
 *
 */
public class DataContext {

    public static DataProvider dataProvider;

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Must run before either getJson overload, because until then dataProvider is null and the
     * forwarding call throws NullPointerException.
     */
    public static void setDataProvider(Context appContext) {
        DataContext.dataProvider = new DataProvider(appContext);
    }

    public static void getJson(Activity activity, final String url, final long alive, final JsonDataInvoker jsonInvoker) {
        dataProvider.getJson(activity, url, alive, jsonInvoker);
    }

    public static void getJson(Activity activity, final String url, final long alive, final JsonDataInvoker jsonInvoker, FinallyInvoker invoker) {
        dataProvider.getJson(activity, url, alive, jsonInvoker, invoker);
    }
}
