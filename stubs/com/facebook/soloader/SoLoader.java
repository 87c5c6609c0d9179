// Stand-in for SoLoader (com.facebook.soloader), the native library loader React Native starts with:
// the served library loads Android-only native libraries, which a JVM cannot run.
package com.facebook.soloader;

import android.content.Context;

/** Loads React Native's native libraries on a device; on a JVM there are none, so init does nothing. */
public class SoLoader {
    public static void init(Context context, ExternalSoMapping externalSoMapping) {
    }
}
