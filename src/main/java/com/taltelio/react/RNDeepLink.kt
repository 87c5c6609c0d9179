/*
 * A React Native native module registered under the JS name RNDeepLink; it declares no methods.
 */
package com.taltelio.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNDeepLink(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "RNDeepLink"
  }
}
