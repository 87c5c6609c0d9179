// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The context native code shares with JS. What native code sends to JS (JS module calls such as
 * RCTEventEmitter.receiveEvent and RCTDeviceEventEmitter.emit, promise settlements) is kept, in order,
 * in getSentToJS(), each as a map of plain Java values.
 */
public class ReactContext extends ContextWrapper {
    private final List<Map<String, Object>> mSentToJS = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** A JS module: each call on it is sent to JS as {jsModule, method, args}. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Map<String, Object> call = new LinkedHashMap<>();
                    call.put("jsModule", jsInterface.getSimpleName());
                    call.put("method", method.getName());
                    call.put("args", Arrays.stream(args).map(Arguments::toJava).collect(Collectors.toList()));
                    sendToJS(call);
                    return null;
                }));
    }

    void sendToJS(Map<String, Object> message) {
        mSentToJS.add(message);
    }

    public List<Map<String, Object>> getSentToJS() {
        return mSentToJS;
    }

    /** Runs the runnable on the UI thread (the main looper), after what is already queued there. */
    public boolean runOnUiQueueThread(Runnable runnable) {
        return new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
