// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager whose views need no layout node of their own. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, ReactShadowNode<?>> {
}
