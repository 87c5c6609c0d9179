/*
 * Decides whether the SDK may run in the host app and stores the answer under AUTH_STATE in the
 * "auth_state_pre" preferences. initialize must run first, usually from Application, to build the
 * singleton that getInstance returns. request reads three manifest meta-data keys and signs the
 * access key id, nonce and timestamp with HMAC-SHA1 using the secret. It posts the signed form,
 * together with the device id, and stores the server's success flag. When meta-data is missing or
 * a step fails, it falls back to localConfirm, which checks the package name against a built-in
 * list.
 */
package sp.dralatro.auth

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Formatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import sp.dralatro.annotation.Api

@Api
class AuthManager private constructor(internal val context: Context) {

    /**
     * Preference key for the last auth result written by saveAuthState.
     */
    val AUTH_STATE = "auth_state_bool"

    val AUTH_STATE_FIRST = "auth_state_first"

    /** 应用白名单 */
    private val ablePackage =
        arrayOf(
            "com.ixvario.client",
            "com.ixvario.client.temp",
            "ai.gmgn.wallet",
            "org.ixvario",
            "org.ixvario.2",
            "com.aicoin.klinedemo",
            "org.ixvario.3",
            "org.ixvario.beta",
            "org.ixvario.debug",
            "com.picol.client",
            "com.ixvario.client",
            "com.picol.4",
            "com.matrixport.mark",
            "com.matrixport.mark.tf",
            "com.ixvario.us.client",
            "com.ixvario.us.client.dev",
            "com.taltelio.app",
            "com.taltelio.app.dev",
            "com.ixvario.lite",
            "com.ixvario.lite.appstore",
            "com.taltelio.app",
            "com.taltelio.app.1",
            "com.taltelio.app.2",
            "com.taltelio.app.3",
            "com.taltelio.app.4",
            "com.taltelio.app.5",
            "com.taltelio.app.dev",
        )

    /**
     * 用于判断sdk是否可以使用
     */
    val authPreference: SharedPreferences =
        context.getSharedPreferences("auth_state_pre", Context.MODE_PRIVATE)

    /**
     * Built on first use, so a manager that only ever reaches localConfirm never creates a client.
     */
    private val httpClient by lazy {
        OkHttpClient()
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that builds the manager, so
     * requestAuth callbacks run there, and building the manager on a thread without a Looper
     * throws.
     */
    private val internalHandler: Handler = Handler()

    @Api
    companion object {

        // Holds the manager from the latest initialize call; calling initialize again replaces it.
        private var instance: AuthManager? = null

        /**
         * 请先在Application初始化[initialize]，再使用该方法
         */
        @JvmStatic
        fun getInstance(): AuthManager {
            // Throws instead of returning null when initialize has not run yet.
            val result = instance
            if (result == null) {
                throw IllegalStateException("Please initialize manager instance first")
            } else {
                return result
            }
        }

        /**
         * 初始化授权工具，这里建议您在Application中初始化，方便在其它位置都能调用
         */
        @JvmStatic
        fun initialize(context: Context): AuthManager {
            // Only the application context is kept, so a passed-in Activity is not held by the
            // singleton.
            val applicationContext = context.applicationContext
            instance = AuthManager(applicationContext)
            val result = instance
            if (result == null) {
                throw IllegalStateException("Initialize manager instance Fail")
            } else {
                return result
            }
        }

    }

    /**
     * Joins pairs as key=value separated by '&' in the map's iteration order, with no URL
     * encoding; e.g. {A=1, B=2} gives "A=1&B=2". An empty map gives an empty string.
     */
    private fun createGetParams(params: Map<String, String>): String {
        val query = StringBuilder()
        for ((key, value) in params) {
            query.append("$key=$value&")
        }
        if (query.endsWith("&")) {
            query.deleteCharAt(query.length - 1)
        }
        return query.toString()
    }

    /**
     * Turns each pair of hex digits into one byte, e.g. "0aff" gives [10, -1]; an odd length fails
     * the check with IllegalStateException.
     */
    private fun decodeHex(hex: String): ByteArray {
        check(hex.length % 2 == 0) { "Must have an even length" }
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    /**
     * Reads the meta-data declared on the host app's application element; getApplicationInfo
     * throws NameNotFoundException if the package lookup fails.
     */
    private fun getMetaData(context: Context): Bundle {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // Android leaves metaData null when the manifest declares none.
        return applicationInfo.metaData ?: Bundle()
    }


    /**
     * apply writes asynchronously, so the value may not yet be on disk when this returns.
     */
    private fun saveAuthState(state: Boolean) {
        authPreference.edit().putBoolean(AUTH_STATE, state).apply()
    }


    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun signHmacSHA1Base64(secretKey: String, playload: String): String {
        val keySpec = secretKey.toByteArray(Charsets.UTF_8)
        val key = SecretKeySpec(keySpec, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(key)
        val serverSigniture = mac.doFinal(playload.toByteArray(Charsets.UTF_8))
        val serverSigniture2 = toHexString(serverSigniture)
        val mToEncodedBytes = serverSigniture2.toByteArray()
        val base64Token = Base64.encodeToString(mToEncodedBytes, Base64.NO_WRAP)
        return base64Token
    }

    /**
     * Prints each byte as two hex digits; Formatter treats a negative Byte as unsigned, so -1
     * becomes "ff".
     */
    private fun toHexString(bytes: ByteArray): String {
        val formatter = Formatter()
        for (byte in bytes) {
            formatter.format("%02x", byte)
        }
        return formatter.toString()
    }

    /**
     * Grants access only if the app's own package name is in ablePackage, and saves that answer;
     * the tag passed by each call site does not change the outcome.
     */
    fun localConfirm(tag: Int): Boolean {
        val packageNameValue = context.packageName.toString()
        val able = ablePackage.contains(packageNameValue)
        saveAuthState(able)
        return able
    }

    /**
     * 发起网络请求，会阻塞调用者线程
     *
     * @param applicationContext Android上下文
     */
    fun request(applicationContext: Context): Boolean {
        val metaData = getMetaData(applicationContext)
        // If DRALATRO_PKG, DRALATRO_ACCESSID or DRALATRO_ACCESSKEY is missing or empty, the
        // network is skipped and the package list decides.
        val packageName = metaData.getString("DRALATRO_PKG")
        if (packageName.isNullOrEmpty()) {
            return localConfirm(2)
        }

        // 读取AccessKeyId
        val accessKeyId = metaData.getString("DRALATRO_ACCESSID")

        if (accessKeyId.isNullOrEmpty()) {
            return localConfirm(3)
        }
        // 读取AccessKeySecret
        val accessKeySecret = metaData.getString("DRALATRO_ACCESSKEY")
        if (accessKeySecret.isNullOrEmpty()) {
            return localConfirm(4)
        }

        // Sent as clientId; DeviceIdUtil picks between ANDROID_ID and a stored random id.
        val deviceUuid = DeviceIdUtil.getDeviceUuid(applicationContext)

        // The nonce is an integer in 0..50 inclusive and the timestamp is Unix seconds. Both are
        // signed and also sent in the form, so the same values must be used in both places.
        val random = (0..50).random()
        val timeStamp = (System.currentTimeMillis() / 1000L).toString()

        // Insertion order fixes the signed text as
        // AccessKeyId=<id>&SignatureNonce=<n>&Timestamp=<t>, so reordering these puts changes the
        // signature.
        val singParams = LinkedHashMap<String, String>()
        singParams["AccessKeyId"] = accessKeyId
        singParams["SignatureNonce"] = random.toString()
        singParams["Timestamp"] = timeStamp
        val playload = createGetParams(singParams)
        var signature: String
        try {
            signature = signHmacSHA1Base64(accessKeySecret, playload)
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            return localConfirm(5)
        }

        Log.d("kline", "request: playload = $playload")

        singParams.clear()
        singParams["AccessKeyId"] = accessKeyId
        singParams["Timestamp"] = timeStamp
        singParams["SignatureNonce"] = random.toString()
        singParams["Signature"] = signature
        singParams["app"] = packageName
        singParams["client"] = "android"
        singParams["clientId"] = deviceUuid

        if (accessKeyId.isEmpty() || timeStamp.isEmpty() || random.toString()
                .isEmpty() || signature.isEmpty()
        ) {
            return localConfirm(6)
        }

        // The form repeats the signed values and adds app, client and clientId, which are not
        // covered by the signature.
        val formBody = FormBody.Builder()
            .add("AccessKeyId", accessKeyId)
            .add("Timestamp", timeStamp)
            .add("SignatureNonce", random.toString())
            .add("Signature", signature)
            .add("app", packageName)
            .add("client", "android")
            .add("clientId", deviceUuid)
            .build()

        val url = "https://open.kline-auth.example/api/v2/kline/authSDKCheck"
        val request = Request.Builder()
            .url(url)
            .post(formBody)
            .addHeader("Content-Type", "application/json")
            .build()

        var response: Response?
        try {
            // execute blocks the calling thread until the server answers or the client times out;
            // network failures surface as IOException.
            response = httpClient.newCall(request).execute()
        } catch (ex: IOException) {
            Log.e("kline", "【异常】url = $url")
            ex.printStackTrace()
            return localConfirm(7)
        }
        if (response == null) {
            return localConfirm(8)
        }
        val success: Boolean
        try {
            val code = response.code
            // string() reads and consumes the whole body, which can be read only once.
            val body = response.body?.string()
            val message = response.message

            if (body.isNullOrEmpty()) return localConfirm(9)
            val json = JSONObject(body)
            // A missing success field takes the package-list result from localConfirm. Malformed
            // JSON goes to the catch and ends in localConfirm(11).
            success = json.optBoolean("success", localConfirm(10))
        } catch (ex: Exception) {
            ex.printStackTrace()
            return localConfirm(11)
        }
        response.close()
        // The server's answer overwrites any value localConfirm stored above.
        saveAuthState(success)
        return success
    }


    /**
     * 发起网络请求，不会阻塞调用者线程，会在Android主线程中回调[result]
     *
     * @param applicationContext Android上下文
     * @param result 请求结果回调
     */
    fun requestAuth(applicationContext: Context, result: ((Boolean) -> Unit)? = null) {
        // Each call starts its own thread; the result reaches the callback through
        // internalHandler, on the thread that built the manager.
        object : Thread() {
            override fun run() {
                val res = request(applicationContext)
                internalHandler.post {
                    result?.invoke(res)
                }
            }
        }.start()
    }

}
