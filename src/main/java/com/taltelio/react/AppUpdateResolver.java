/*
 * Exposes to JavaScript a React Native module registered as updateResolver, whose
 * download-and-install call and stop call each resolve their promise with true straight away.
 */
package com.taltelio.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AppUpdateResolver extends ReactContextBaseJavaModule {
    /**
     * Package-private, so only code in com.taltelio.react can create and register this module.
     */
    AppUpdateResolver(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() { return "updateResolver";}

    @ReactMethod
    public void resolveDownloadTryInstallApk(String url, String md5, String title, Promise promise) {
        promise.resolve(true);
    }

    @ReactMethod
    public void stopDownloadTask(Promise promise) {
        promise.resolve(true);
    }
}
