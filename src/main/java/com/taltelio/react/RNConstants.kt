/*
 * Gives JS a set of constants under the module name RNConstants. They are the device's
 * Settings.Secure ANDROID_ID as deviceId, plus fixed app, channel, env and enableTrade values.
 */
package com.taltelio.react

import android.provider.Settings
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNConstants(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "RNConstants"
  }

  override fun getConstants(): Map<String, Any> {
    // If reading the ID throws, the same fixed values are returned with an empty deviceId, so the
    // constants map always holds all five keys.
    return try {
      val deviceId = Settings.Secure.getString(reactApplicationContext.contentResolver, Settings.Secure.ANDROID_ID)
      hashMapOf<String, Any>().also {
        it["deviceId"] = deviceId
        it["app"] = "gmgn"
        it["channel"] = "gp"
        it["env"] = "prod"
        it["enableTrade"] = true
      }
    } catch (e: Exception) {
      hashMapOf<String, Any>().also {
        it["deviceId"] = ""
        it["app"] = "gmgn"
        it["channel"] = "gp"
        it["env"] = "prod"
        it["enableTrade"] = true
      }
    }
  }
}
