package sp.dralatro.util

import android.util.Log
import sp.dralatro.annotation.Hide

/** Debug logging of the chart library. */
@Hide
object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
