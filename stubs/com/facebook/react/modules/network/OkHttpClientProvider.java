// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Makes the OkHttp clients of React Native's networking: from the app's factory when one is set. */
public class OkHttpClientProvider {
    private static OkHttpClientFactory sFactory;

    public static void setOkHttpClientFactory(OkHttpClientFactory factory) {
        sFactory = factory;
    }

    public static OkHttpClient createClient() {
        if (sFactory != null) {
            return sFactory.createNewNetworkModuleClient();
        }
        return new OkHttpClient.Builder().cookieJar(new ReactCookieJarContainer()).build();
    }
}
