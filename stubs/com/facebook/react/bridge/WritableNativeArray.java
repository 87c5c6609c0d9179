// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A JS array as an ArrayList (React Native keeps it in native memory). Numbers are read as JS numbers. */
public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> mList = new ArrayList<>();

    @Override public int size() { return mList.size(); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) mList.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) mList.get(index); }
    @Override public double getDouble(int index) { return ((Number) mList.get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) mList.get(index)).intValue(); }
    @Override public String getString(int index) { return (String) mList.get(index); }

    @Override public void pushMap(ReadableMap map) { mList.add(map); }

    /** Appends any JS value; Arguments.makeNativeArray builds arrays with it. */
    void pushValue(Object value) { mList.add(value); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mList) {
            result.add(Arguments.toJava(value));
        }
        return result;
    }
}
