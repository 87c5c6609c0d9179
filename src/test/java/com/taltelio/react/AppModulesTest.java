/*
 * Exercises the app's native React modules through a Robolectric-built MainActivity. It covers the
 * constants of RNConstants and ModuleEventNotify, the updateResolver promises, and NativeUtils'
 * Play services checks and permission-settings intent. Bridge calls go through context.invoke, and
 * their promise settlements are read from the messages the context records as sent to JS. Package
 * presence is faked by installing PackageInfo entries into Robolectric's shadow package manager
 * before the call that inspects it.
 */
package com.taltelio.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.taltelio.app.MainActivity;
import com.taltelio.util.Commons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final ReactApplicationContext context = controller.get().getCurrentReactContext();

    /** Promise settlements, in order (other messages, such as startup events, are not the modules'). */
    private List<Map<String, Object>> answers() {
        // Keeps only entries with a module key, which are the promise settlements. Each one maps
        // module, method and either resolve or reject.
        return context.getSentToJS().stream().filter(m -> m.containsKey("module")).collect(Collectors.toList());
    }

    private Map<String, Object> constants(String module) {
        // The constants are read straight from the registered module object, not through JS.
        return ((ReactContextBaseJavaModule) context.getNativeModules().get(module)).getConstants();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key, value. An odd-length list throws ArrayIndexOutOfBoundsException
        // at its last key, and a repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static void installPackage(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // The version code set here is what getGooglePlayServicesVersion resolves with, as the
        // 12451000 test shows.
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void constantsOfRNConstantsAndModuleEventNotify() {
        // ANDROID_ID is written before the constants are read, so deviceId has a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals(map("deviceId", "a1b2c3d4", "app", "gmgn", "channel", "gp", "env", "prod", "enableTrade", true),
                constants("RNConstants"));
        assertEquals(map("moduleNotifyEvent", "moduleNotifyEvent"), constants("ModuleEventNotify"));
    }

    @Test
    public void updateResolverResolvesBothMethods() throws Exception {
        // The URL need not resolve. Both methods are expected to settle with true, in the order
        // they were called.
        context.invoke("updateResolver", "resolveDownloadTryInstallApk", "https://example.invalid/a.apk", "0f", "App update");
        context.invoke("updateResolver", "stopDownloadTask");
        assertEquals(List.of(map("module", "updateResolver", "method", "resolveDownloadTryInstallApk", "resolve", true),
                map("module", "updateResolver", "method", "stopDownloadTask", "resolve", true)), answers());
    }

    @Test
    public void playServicesAvailableNeedsSuccessAsWellAsThePlayStore() throws Exception {
        // Before any package is installed the Play Store check is false. Installing
        // com.android.vending with version code 1 makes it true.
        assertFalse(Commons.isGPInstalled());
        installPackage("com.android.vending", 1);
        assertTrue(Commons.isGPInstalled());
        // The Play Store is there, but Play services do not report SUCCESS on this device.
        context.invoke("NativeUtils", "isGooglePlayServicesAvailable");
        // The answer is a resolved false, not a rejection.
        assertEquals(false, answers().get(0).get("resolve"));
    }

    @Test
    public void playServicesVersionIsTheInstalledOne() throws Exception {
        installPackage("com.google.android.gms", 12451000);
        context.invoke("NativeUtils", "getGooglePlayServicesVersion");
        assertEquals(map("module", "NativeUtils", "method", "getGooglePlayServicesVersion", "resolve", 12451000), answers().get(0));
    }

    @Test
    public void openPermissionSettingOpensAppDetailsOnlyWithALiveActivity() throws Exception {
        context.invoke("NativeUtils", "openPermissionSetting");
        // The intent is started on the activity itself, so the activity's shadow records it.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.taltelio.app"), intent.getData());

        // After destroy, neither the application nor the activity records a started activity, so
        // the call has no visible effect.
        controller.pause().stop().destroy();
        context.invoke("NativeUtils", "openPermissionSetting");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
