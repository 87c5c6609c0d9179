/*
 * Checks under Robolectric that starting the app publishes the application instance, builds a
 * React context whose native modules and view managers are exactly the expected sets, and installs
 * a custom HTTP client factory. The activity is set up first so that a React context exists. The
 * HTTP settings are then read from a client made through OkHttpClientProvider. The pool's idle
 * limit is not exposed by OkHttp, so it is read by reflection.
 */
package com.taltelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.lang.reflect.Field;
import java.util.Set;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startRegistersEveryPackageAndSetsTheHttpClientFactory() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.Companion.getInstance());
        // setup() drives the activity to the resumed state before the context is read.
        ReactApplicationContext context = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentReactContext();

        // PackageList's packages and MyReactNativePackage, each module once (a second one would throw).
        assertEquals(Set.of("NativeGeetest", "KlineNativeModule", "RNConstants", "RNDeepLink", "ModuleEventNotify",
                "updateResolver", "NativeUtils"), context.getNativeModules().keySet());
        assertEquals(Set.of("RNKlineView"), context.getViewManagers().keySet());

        // createClient goes through the factory installed at startup, so these values test that
        // factory rather than OkHttp's own defaults.
        OkHttpClient client = OkHttpClientProvider.createClient();
        assertEquals(3000, client.connectTimeoutMillis());
        assertEquals(10000, client.readTimeoutMillis());
        assertEquals(10000, client.writeTimeoutMillis());
        assertEquals(32, client.dispatcher().getMaxRequestsPerHost());
        assertEquals(10, maxIdleConnections(client.connectionPool()));
    }

    /**
     * ConnectionPool keeps a private delegate that holds maxIdleConnections, and both fields are
     * looked up by name. If OkHttp's internals rename either field, this helper throws
     * NoSuchFieldException.
     */
    private static int maxIdleConnections(ConnectionPool pool) throws Exception {
        Field delegate = ConnectionPool.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        Object realPool = delegate.get(pool);
        Field max = realPool.getClass().getDeclaredField("maxIdleConnections");
        max.setAccessible(true);
        return max.getInt(realPool);
    }
}
