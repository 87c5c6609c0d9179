// Stand-in for React Native's host (react-android): the served library cannot run on a JVM, its bridge
// loads Android-only native libraries. Only the members this app calls, doing the host's part plainly.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

/** The bridge host with the New Architecture and Hermes switches; this stand-in runs neither engine. */
abstract class DefaultReactNativeHost protected constructor(application: Application) :
  ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean
    get() = false

  protected open val isHermesEnabled: Boolean?
    get() = null
}
