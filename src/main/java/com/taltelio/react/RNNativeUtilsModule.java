/*
 * Bridges device checks and actions to JavaScript as the NativeUtils module. Two calls answer
 * through promises, using the application instance from MainApplication: whether Google Play
 * services is usable, and its installed version code. A third call opens this app's page in the
 * system settings. That call returns nothing and does nothing when there is no live activity.
 */
package com.taltelio.react;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.taltelio.app.MainApplication;
import com.taltelio.util.Commons;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class RNNativeUtilsModule extends ReactContextBaseJavaModule {

    public RNNativeUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeUtils";
    }

    @ReactMethod
    public void isGooglePlayServicesAvailable(Promise promise) {
        try {
            // The promise is settled on every path. A SUCCESS status defers to
            // Commons.isGPInstalled, while any other status code, or any exception, falls through
            // to resolve false.
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainApplication.Companion.getInstance());
            if (availability == ConnectionResult.SUCCESS) {
                promise.resolve(Commons.isGPInstalled());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        promise.resolve(false);
    }

    @ReactMethod
    public void getGooglePlayServicesVersion(Promise promise) {
        try {
            // Unlike the availability check, a failure here rejects the promise with the exception
            // instead of resolving a fallback value.
            int versionCode = GoogleApiAvailability.getInstance().getApkVersion(MainApplication.Companion.getInstance().getApplicationContext());
            promise.resolve(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void openPermissionSetting() {
        Activity act = getCurrentActivity();
        // Starting an activity from a missing or finishing activity is skipped, and JavaScript
        // gets no signal either way.
        if (act == null || act.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's package name makes the settings screen show this
        // app's own details page.
        intent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(), null));
        act.startActivity(intent);
    }
}
