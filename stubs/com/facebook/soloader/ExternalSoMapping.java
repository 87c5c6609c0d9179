// Stand-in for SoLoader (com.facebook.soloader), the native library loader React Native starts with:
// the served library loads Android-only native libraries, which a JVM cannot run.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
