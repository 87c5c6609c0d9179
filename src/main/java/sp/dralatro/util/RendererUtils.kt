package sp.dralatro.util

import sp.dralatro.annotation.Hide

@Hide
object RendererUtils {

    /**
     * unit is an android.util.TypedValue unit: 1 dip, 2 sp.
     */
    fun toPixels(value: Float, unit: Int): Float = NumberFormatUtil.toPixels(value, unit)
}
