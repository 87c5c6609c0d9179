// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react;

/** The New Architecture's host; this app runs the bridge (ReactNativeHost), so it is a type only. */
public interface ReactHost {
}
