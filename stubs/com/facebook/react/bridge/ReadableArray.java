// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    /** The array as plain Java collections, nested maps and arrays included. */
    ArrayList<Object> toArrayList();
}
