/*
 * Exposes one JavaScript-callable method, requestGtCaptcha, under the name NativeGeetest. Each
 * call is handed straight to a NativeGeetestImpl created with the module, which runs the captcha
 * and settles the promise.
 */
package com.taltelio.geetest

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = NativeGeetestImpl.NAME)
class NativeGeetest(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NativeGeetestImpl.NAME
    }

    private var mNativeGeetestImpl: NativeGeetestImpl = NativeGeetestImpl(reactContext)

    @ReactMethod
    fun requestGtCaptcha(data: ReadableMap, promise: Promise) {
        mNativeGeetestImpl.requestGtCaptcha(data, promise)
    }

}
