/*
 * Runs a GeeTest captcha for a JavaScript caller and settles its promise with the outcome.
 * requestGtCaptcha checks the captchaId and the current activity, then maps the optional riskType,
 * theme and locale into a GTCaptcha4Config. On the UI thread it tears down any previous client and
 * starts a new one. The one stored client is shared with the listeners, which destroy and clear it
 * once verification succeeds or fails.
 */
package com.taltelio.geetest

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import org.json.JSONObject

class NativeGeetestImpl(reactContext: ReactApplicationContext) : ActivityEventListener {

    private var mContext: ReactApplicationContext = reactContext
    private var mGTCaptcha4Client: GTCaptcha4Client? = null

    fun requestGtCaptcha(data: ReadableMap, promise: Promise) {
        val captchaId = data.getString("captchaId")
        // A missing or empty captchaId rejects with "-1" before any activity or config work.
        if (captchaId == null || TextUtils.isEmpty(captchaId)) {
            promise.reject("-1", "requestGtCaptcha invalid params: no captchaId")
            return
        }
        val currentActivity = mContext.currentActivity
        // A null or finishing activity also rejects with "-1", since the client is built from this
        // activity.
        if (currentActivity?.isFinishing == true || currentActivity == null) {
            promise.reject("-1", "requestGtCaptcha error: no activity")
            return
        }
        val params = HashMap<String, Any?>()
        data.getString("riskType")?.let {
            if (!TextUtils.isEmpty(it)) {
                params["riskType"] = it
            }
        }
        // An empty theme leaves displayMode unset; any other non-dark value, such as "blue", maps
        // to 1 like "light".
        data.getString("theme")?.let {
            if (!TextUtils.isEmpty(it)) {
                // { dark: 2, light: 1 }
                val displayMode = if (it == "dark") 2 else 1
                params["displayMode"] = displayMode
            }
        }
        val configBuilder: GTCaptcha4Config.Builder = GTCaptcha4Config.Builder()
            .setParams(params)
            .setBackgroundColor(Color.TRANSPARENT)
            .setCanceledOnTouchOutside(false)
        data.getString("locale")?.let {
            if (!TextUtils.isEmpty(it)) {
                configBuilder.setLanguage(it)
            }
        }
        val config = configBuilder.build()

        currentActivity.runOnUiThread {
            // Any client left from an earlier request is cancelled and destroyed before the new
            // one is built.
            mGTCaptcha4Client?.cancel()
            mGTCaptcha4Client?.destroy()
            val gtClient = GTCaptcha4Client.getClient(currentActivity)
                .addOnSuccessListener { status, msg ->
                    if (status.equals(true)) {
                        // 验证成功
                        val result: WritableMap = WritableNativeMap()
                        // Each top-level JSON key is copied with optString, so nested objects
                        // arrive as JSON text; a parse error is only logged and the promise still
                        // resolves with the keys copied so far.
                        try {
                            val jsonObject = JSONObject(msg)
                            val iter: Iterator<String> = jsonObject.keys()
                            while (iter.hasNext()) {
                                val key: String = iter.next()
                                val value: String = jsonObject.optString(key)
                                result.putString(key, value)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        promise.resolve(result)
                        // A false status skips this block, leaving the promise pending and the
                        // client stored.
                        mGTCaptcha4Client?.destroy()
                        mGTCaptcha4Client = null
                    }
                }
                .addOnFailureListener { error ->
                    // 验证失败回调
                    promise.reject("-10", error)
                    // Failure rejects with "-10" and the error, then releases the client the same
                    // way.
                    mGTCaptcha4Client?.destroy()
                    mGTCaptcha4Client =
                        null
                }

            // 初始化验证管理器，开始验证
            gtClient.init(captchaId, config)
            gtClient.verifyWithCaptcha()
            mGTCaptcha4Client = gtClient
        }
    }

    init {
        reactContext.addActivityEventListener(this)
    }

    companion object {
        const val NAME = "NativeGeetest"
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }
}
