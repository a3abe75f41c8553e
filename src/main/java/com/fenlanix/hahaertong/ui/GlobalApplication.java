/*
 * Process-wide setup that runs once when the app process starts. onCreate publishes the
 * application as a static Context, then sets up the map SDK, push, site URLs, the database config,
 * the Setting store, the HTTP client, the user bean, the data provider, the media service and the
 * image loader, and finally restores a saved login. Setting.init has to run before UserBean.init
 * and autoLogin, because both read from Setting. The only state kept here is the static context;
 * the rest lives in the libraries' singletons.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenlanix.android.core.db.DBConfig;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.db.DatabaseInitialization;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class GlobalApplication extends Application {

    /**
     * Set in onCreate, so getContext() returns null if it is called before the Application has
     * been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other initialisers, so getContext() is usable from this point on.
        context = this;
        //初始化地图
        SDKInitializer.initialize(getApplicationContext());
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        SiteUrl.init("1");
        DBConfig.setConfig(DatabaseInitialization.class);
        // Must come before UserBean.init(Setting.map) and autoLogin(), which both read from
        // Setting.
        Setting.init(this);
        initokhttp();
        UserBean.init(Setting.map);
        DataContext.setDataProvider(this);
        //启动服务
        startService(new Intent(this, MediaPlayerService.class));

        // 初始化imageloader
        initImageLoader();

        //自动登录检查
        autoLogin();
    }
    /**
     * Configures the shared OkHttpUtils singleton to serve cached data first and then refresh from
     * the network, with connect, read and write timeouts of 20 * 1000 = 20000 ms each.
     */
    public void initokhttp() {
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance()
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .setConnectTimeout(20 * 1000)
                .setReadTimeOut(20 * 1000)
                .setWriteTimeOut(20 * 1000);
    }
    /**
     * Builds default display options that use one placeholder drawable for empty URIs, failures
     * and loading, then initialises the ImageLoader singleton with them, 3 threads and a disk
     * cache of 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public void initImageLoader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.tudiushi)         // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.tudiushi)                 // 设置图片加载或解码过程中发生错误时候显示的图片
                .showImageOnLoading(R.drawable.tudiushi)   // 设置加载等待时显示的图片
                .cacheInMemory(true)  //设置下载的图片是缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是缓存在sdcard中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置bitmap的图片的格式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();           //构建出DisplayImageOptions
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3)                     //指定线程池里的线程数量
                .diskCacheSize(50 * 1024 * 1024)           //为硬盘缓存指定最大值（bytes）
                .writeDebugLogs()                      //打印出调试日志
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Restores a saved session. Only when both username and token are stored does it build an
     * authenticated UserAuthentication and install it in AuthenticationContext. The user id is
     * copied as Setting returns it, with no null check. If either value is missing, nothing is set
     * and the user stays unauthenticated.
     */
    private void autoLogin() {
        String username = Setting.get("username");
        String token = Setting.get("token");
        if ((username != null) && (token != null)) {
            UserAuthentication auth = new UserAuthentication();
            auth.setAuthenticated(true);
            auth.setToken(token);
            auth.setUsername(username);
            auth.setUserId(Setting.get("userid"));
            AuthenticationContext.setUserAuthentication(auth);
        }
    }

}
