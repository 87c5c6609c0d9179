// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A JS object from plain Java values (as a JSON parser gives them): numbers become JS numbers (double). */
    public static WritableNativeMap makeNativeMap(Map<String, ?> map) {
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            Object value = fromJava(e.getValue());
            if (value instanceof ReadableMap) result.putMap(e.getKey(), (ReadableMap) value);
            else if (value instanceof ReadableArray) result.putArray(e.getKey(), (ReadableArray) value);
            else if (value instanceof Double) result.putDouble(e.getKey(), (Double) value);
            else if (value instanceof Boolean) result.putBoolean(e.getKey(), (Boolean) value);
            else result.putString(e.getKey(), (String) value);
        }
        return result;
    }

    public static WritableNativeArray makeNativeArray(List<?> list) {
        WritableNativeArray result = new WritableNativeArray();
        for (Object value : list) {
            result.pushValue(fromJava(value));
        }
        return result;
    }

    private static Object fromJava(Object value) {
        if (value instanceof Map) return makeNativeMap((Map<String, ?>) value);
        if (value instanceof List) return makeNativeArray((List<?>) value);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    /** A value as it reaches JS, in plain Java collections. */
    public static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    /**
     * A JS value as the parameter type a @ReactMethod or @ReactProp declares: a number as int, float or
     * double, an object or array as ReadableMap / ReadableArray, null as the default of a primitive type.
     */
    public static Object toParameter(Object value, Class<?> type) {
        if (value == null) return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            return n.doubleValue();
        }
        return fromJava(value);
    }
}
