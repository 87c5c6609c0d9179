// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.uimanager;

/** Layout node of a view; only a type here (no layout engine). */
public interface ReactShadowNode<T extends ReactShadowNode> {
}
