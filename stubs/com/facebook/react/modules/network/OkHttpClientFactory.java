// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Makes the OkHttp client React Native's networking uses instead of its default one. */
public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
