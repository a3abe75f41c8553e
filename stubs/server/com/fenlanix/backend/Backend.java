/*
 * 本地后端替身：应用后端（index.php?app=X&act=Y、/mobile/index.php 和静态文件）的本地替代品。
 * The local replacement of the app's backend, which can't be had: http on 127.0.0.1:80 and
 * https (target/backend.p12) on :443, one in-memory store seeded from data.json beside this code.
 * Tests and the start command call Backend.start() (once per JVM) and Backend.stop().
 * Each area adds its endpoints with Backend.route("app/act", api) in its install().
 */
package com.fenlanix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** 一个接口的处理：返回 JsonElement/Map/List（按 JSON 发送）、String（HTML 页面）或 byte[]（PNG 图片） */
    public interface Api {
        Object answer(Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Api> ROUTES = new HashMap<String, Api>();
    /** 服务器放在 System 属性里：Robolectric 会在别的类加载器里再载入这个类，一个 JVM 只启动一次 */
    private static final String SERVERS = "backend.servers";
    private static final String LOCK = "com.fenlanix.backend.lock";

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final byte[] WAV = wav();

    /** 注册接口，key 为 "app/act"（没有 act 时为 "app/index"） */
    public static void route(String appAct, Api api) {
        ROUTES.put(appAct, api);
    }

    /** 从数据文件重新装入存储（测试类之间各自从种子数据开始） */
    public static void reset() throws Exception {
        synchronized (LOCK.intern()) {
            seed();
        }
    }

    private static void seed() throws Exception {
        Store.load(new File("stubs/server/data.json"));
        Account.install();
        Member.install();
        Home.install();
        Activities.install();
        Nearby.install();
        Card.install();
        MyCentre.install();
        Cross.install();
        Record.install();
        Orders.install();
        Tickets.install();
        Booking.install();
        Listen.install();
    }

    public static void start() {
        ClassLoader jvm = ClassLoader.getSystemClassLoader();
        if (Backend.class.getClassLoader() != jvm) {
            // Robolectric 里的这一份：由系统类加载器里的那份启动，存储只有一份（reset 和测试的查询都在那份上）
            try {
                Class.forName(Backend.class.getName(), true, jvm).getMethod("start").invoke(null);
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (LOCK.intern()) {
            if (System.getProperties().get(SERVERS) != null) {
                return;
            }
            try {
                seed();
                HttpHandler handler = new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        serve(exchange);
                    }
                };
                // 单线程处理：存储不需要加锁
                ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }
                });
                // 绑在 hosts 文件给 localhost 的地址上（默认 127.0.0.1）
                InetAddress ip = InetAddress.getByName("localhost");
                HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
                SSLContext ssl = ssl();
                // 先建一次 SSLEngine：JDK 的 TLS 类在 Robolectric 装入 Conscrypt 之前完成初始化
                ssl.createSSLEngine();
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                http.createContext("/", handler);
                https.createContext("/", handler);
                http.setExecutor(executor);
                https.setExecutor(executor);
                http.start();
                https.start();
                System.getProperties().put(SERVERS, new Object[]{http, https, executor});
            } catch (Exception e) {
                throw new IllegalStateException("后端替身启动失败 (127.0.0.1:80/443)", e);
            }
        }
    }

    public static void stop() {
        synchronized (LOCK.intern()) {
            Object[] servers = (Object[]) System.getProperties().remove(SERVERS);
            if (servers != null) {
                ((HttpServer) servers[0]).stop(0);
                ((HttpServer) servers[1]).stop(0);
                ((ExecutorService) servers[2]).shutdownNow();
            }
        }
    }

    private static SSLContext ssl() throws Exception {
        char[] pass = System.getProperty("backend.storepass", "hahaertong").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type;
        byte[] body;
        try {
            if (path.endsWith("/index.php")) {
                Req req = new Req(ex);
                String act = req.get("act");
                String key = req.get("app") + "/" + (act == null || act.equals("") ? "index" : act);
                Api api = ROUTES.get(key);
                Object out;
                if (api == null) {
                    code = 404;
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "未知接口 " + key);
                    out = error;
                } else {
                    out = api.answer(req);
                }
                if (out instanceof byte[]) {
                    type = "image/png";
                    body = (byte[]) out;
                } else if (out instanceof String) {
                    type = "text/html; charset=utf-8";
                    body = ((String) out).getBytes(StandardCharsets.UTF_8);
                } else {
                    type = "application/json; charset=utf-8";
                    body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String name = path.toLowerCase();
                if (name.matches(".*\\.(png|jpg|jpeg|gif|bmp)$")) {
                    type = "image/png";
                    body = PNG;
                } else if (name.matches(".*\\.(mp3|wav|amr|data)$")) {
                    type = name.endsWith(".mp3") ? "audio/mpeg" : "audio/wav";
                    body = WAV;
                } else if (name.matches(".*\\.html?$|^/(goods|record|course|tuan)/.*")) {
                    type = "text/html; charset=utf-8";
                    body = "<html><body><p>哈哈儿童</p></body></html>".getBytes(StandardCharsets.UTF_8);
                } else {
                    code = 404;
                    type = "text/plain";
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** 0.1 秒的静音 WAV（8kHz 单声道 16 位） */
    private static byte[] wav() {
        int data = 1600;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }
}
