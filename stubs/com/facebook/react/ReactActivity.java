// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Builds the React instance from the Application's ReactNativeHost: a ReactApplicationContext holding
 * every native module and view manager of the host's packages. The context sees this activity as its
 * current activity from onResume until onDestroy.
 */
public abstract class ReactActivity extends Activity {
    private ReactActivityDelegate mDelegate;
    private ReactApplicationContext mReactContext;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        mReactContext = new ReactApplicationContext(getApplication());
        mReactContext.loadPackages(host.getPackages());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        mReactContext.onHostDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactContext.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactContext.onNewIntent(intent);
    }

    public ReactActivityDelegate getReactActivityDelegate() {
        return mDelegate;
    }

    /** The instance built in onCreate: where a caller reaches modules and views, and reads what went to JS. */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
