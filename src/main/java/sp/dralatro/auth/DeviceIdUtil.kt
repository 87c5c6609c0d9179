/*
 * Produces a 32-character hex device id. It uses Settings.Secure ANDROID_ID when that is set,
 * otherwise a random UUID kept in the "kline_unique" preferences. getDeviceUuid strips dashes,
 * falls back to the stored id when the value is all zeros, and hashes any other length into a
 * name-based UUID.
 */
package sp.dralatro.auth

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.util.UUID
import sp.dralatro.annotation.Hide

@Hide
object DeviceIdUtil {

    fun getOrCreateUniqueId(context: Context): String {
        val preference = context.getSharedPreferences("kline_unique", Context.MODE_PRIVATE)
        val savedUnique = preference.getString("uniqueString", "")
        Log.d("unique", "SavedUnique: [${savedUnique}]")
        // A stored empty string counts as missing; a fresh dashless random UUID is then saved and
        // reused on later calls.
        val cleanUuid = savedUnique?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString().replace("-", "").also {
            preference.edit().putString("uniqueString", it).apply()
            Log.d("unique", "SaveUnique: [${it}]")
        }

        return cleanUuid
    }

    /**
     * Stops at the first character that is not '0'; e.g. "000" gives true and "0a0" gives false.
     */
    fun isAllZeros(input: String): Boolean {
        var result = true;

        for (char in input) {
            result = char == '0'
            if (!result) return false;
        }
        return result
    }

    fun getDeviceUuid(context: Context): String {
        val ssaid = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        )?.ifEmpty { null }

        Log.d("unique", "ssaid: [${ssaid}]")

        val uniqueUUID = ssaid ?: getOrCreateUniqueId(context)

        val result = uniqueUUID.replace("-", "")
        val finalResult: String
        if (isAllZeros(result)) {
            // 是全是0的uuid，使用之前保存过的uuid
            finalResult = getOrCreateUniqueId(context)
        } else if (result.length != 32) {
            Log.d("unique", "not 32 !! reformat as UUID")
            // Any other length, such as a 16-character id, is turned into an MD5 name-based UUID
            // of its UTF-8 bytes, which yields 32 hex digits once the dashes are removed.
            finalResult = UUID.nameUUIDFromBytes(result.toByteArray(Charsets.UTF_8)).toString().replace("-", "")
        } else {
            finalResult = result
        }
        Log.d("unique", "final uuid: [${finalResult}]")

        return finalResult

    }

}
