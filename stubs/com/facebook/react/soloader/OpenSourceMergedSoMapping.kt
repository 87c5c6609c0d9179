// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

/** Maps React Native's merged native libraries; there are none to map on a JVM. */
object OpenSourceMergedSoMapping : ExternalSoMapping
