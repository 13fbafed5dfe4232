/*
 * Holds one shared OkHttp client setup for the app: an in-memory cookie jar keyed by host, a disk
 * cache under external storage, and 10-second timeouts. An interceptor sends every /gateway.action
 * request to the host and port in server. getOkHttpClient creates the cookie jar, the cache and
 * the builder lazily, keeps them in instance fields, and builds a client from the builder on each
 * call.
 */
package com.meldara.yibian3.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    /**
     * The single shared instance; the lazy fields below live on it.
     */
    public static final HttpUtil instance = new HttpUtil();
    private static final String TAG = "HttpUtil";

    private OkHttpClient client;
    OkHttpClient.Builder clientbuilder;
    Request.Builder requestbuilder;

    /**
     * The path is taken from external storage when the class loads.
     */
    private static final String cacheDirectory = Environment.getExternalStorageDirectory() + "/okttpcaches";
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes.
     */
    private static final long cacheSize = 200 * 1024 * 1024; //最大缓存200M

    /**
     * 30 * 24 * 60 * 60 = 2,592,000 seconds.
     */
    private static final int cache_maxAge_inSeconds = 30 * 24 * 60 * 60; //缓存时间（秒） (30天)

    private Cache cache = null;
    private CookieJar cookieJarObj;

    /**
     * The one setting that points the app at its server: "host:port" of the gateway. The commands name
     * several literal hosts for the same server; every request to /gateway.action goes here. Defaults to
     * ServerConfig.httpRoot's host; set the system property yibian3.server (e.g. 127.0.0.1:8080) to move it.
     */
    public static String server = System.getProperty("yibian3.server", HttpUrl.parse(ServerConfig.httpRoot).host() + ":" + ServerConfig.httpRootPort);

    /**
     * Each call returns a new client built from the same builder, so all clients share one cookie
     * jar, cache and interceptor, but the instances are different.
     */
    public final OkHttpClient getOkHttpClient() {
        OkHttpClient client = null;

        try {
            // 初始化CookieJar
            if (cookieJarObj == null) {
                // Cookies are kept only in memory for the life of the process.
                cookieJarObj = new CookieJar() {
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                        // A response's cookies replace the whole stored list for that host rather
                        // than being merged with it.
                        cookieStore.put(httpUrl.host(), list);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        List<Cookie> cookies = cookieStore.get(httpUrl.host());
                        // A host with no stored cookies gets an empty list, not null.
                        return (cookies != null) ? cookies : new ArrayList<Cookie>();
                    }
                };
            }

            //初始化缓存信息
            if (cache == null) {
                // If the cache cannot be created, cache stays null, and this step is tried again
                // on the next call.
                try {
                    cache = new Cache(new File(cacheDirectory), cacheSize);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 创建OkHttpClient实例对象
            if (clientbuilder == null) {
                // The builder is configured only on the first call; later calls reuse it as it is.
                clientbuilder = new OkHttpClient.Builder();

                // 设置连接超时时间和写/读数据超时时间
                clientbuilder.connectTimeout(10, TimeUnit.SECONDS);
                clientbuilder.writeTimeout(10, TimeUnit.SECONDS);
                clientbuilder.readTimeout(10, TimeUnit.SECONDS);
                clientbuilder.retryOnConnectionFailure(true); // 连接失败后重试
                //缓存
                if (cache != null) {
                    clientbuilder.cache(cache);
                }
                //cookie
                if (cookieJarObj != null) {
                    clientbuilder.cookieJar(cookieJarObj);
                }
                // 所有网关请求发往设置的服务器
                clientbuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Only an exact path match is rerouted; the host and port are replaced,
                        // and the scheme, path and query are kept.
                        if (request.url().encodedPath().equals("/gateway.action")) {
                            HttpUrl target = HttpUrl.parse("http://" + server + "/");
                            request = request.newBuilder().url(request.url().newBuilder().host(target.host()).port(target.port()).build()).build();
                        }
                        return chain.proceed(request);
                    }
                });
            }

            client = clientbuilder.build();
        } catch (Exception ex) {
            ex.printStackTrace();

            // On any failure, a default client is returned, without the cookie jar, cache,
            // timeouts or gateway interceptor.
            client = new OkHttpClient();
        }

        return client;
    }
}
