// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** A JS object as a HashMap (React Native keeps it in native memory). Numbers are read as JS numbers. */
public class WritableNativeMap implements WritableMap {
    private final HashMap<String, Object> mMap = new HashMap<>();

    @Override public boolean hasKey(String name) { return mMap.containsKey(name); }
    @Override public boolean isNull(String name) { return mMap.get(name) == null; }
    @Override public String getString(String name) { return (String) mMap.get(name); }
    @Override public double getDouble(String name) { return ((Number) mMap.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) mMap.get(name)).intValue(); }
    @Override public boolean getBoolean(String name) { return (Boolean) mMap.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) mMap.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) mMap.get(name); }

    @Override public void putString(String key, String value) { mMap.put(key, value); }
    @Override public void putDouble(String key, double value) { mMap.put(key, value); }
    @Override public void putInt(String key, int value) { mMap.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { mMap.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { mMap.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { mMap.put(key, value); }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> e : mMap.entrySet()) {
            result.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return result;
    }
}
