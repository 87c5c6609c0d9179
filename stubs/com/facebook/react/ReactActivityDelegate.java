// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react;

/** Carries the activity and the name of the JS component it shows. */
public class ReactActivityDelegate {
    private final ReactActivity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }
}
