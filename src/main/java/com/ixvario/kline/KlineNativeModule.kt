/*
 * Provides a native module named KlineNativeModule whose logInfo sends a map to JS as a global
 * device event rather than to one view. logInfo has no @ReactMethod annotation, so JS cannot call
 * it; only native code calls it, here KlinePackage.
 */
package com.ixvario.kline

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class KlineNativeModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "KlineNativeModule"
  }

  private fun sendEvent(
    reactContext: ReactApplicationContext,
    eventName: String,
    params: WritableMap
  ) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  /**
   * Forwards the map to JS as a "ixvario_log_info" event.
   */
  fun logInfo(data: WritableMap) {
    sendEvent(reactContext, "ixvario_log_info", data)
  }
}
