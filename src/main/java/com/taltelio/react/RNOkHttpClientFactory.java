/*
 * Builds the OkHttp client for React Native's network module. It uses a larger connection pool,
 * short timeouts, React's cookie jar, and a higher per-host request limit.
 */
package com.taltelio.react;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class RNOkHttpClientFactory implements OkHttpClientFactory {
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        // Keeps up to 10 idle connections, each evicted after 5 minutes unused.
        ConnectionPool pool = new ConnectionPool(10, 5, TimeUnit.MINUTES);
        // A 3-second connect timeout fails unreachable hosts quickly, while reads and writes get
        // 10 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(pool)
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new ReactCookieJarContainer());
        Dispatcher dispatcher = new Dispatcher();
        builder.dispatcher(dispatcher);
        final OkHttpClient client = builder.build();
        // The limit is set on the built client's dispatcher, which is the Dispatcher passed above.
        // This raises OkHttp's default of 5 concurrent requests per host.
        client.dispatcher().setMaxRequestsPerHost(32);
        return client;
    }
}
