package sp.dralatro.util

import sp.dralatro.annotation.Hide
import sp.dralatro.core.KLineManager

@Hide
object RendererUtils {

    /**
     * unit is an android.util.TypedValue unit: 1 dip, 2 sp.
     */
    fun toPixels(value: Float, unit: Int): Float =
        NumberFormatter2.applyDimension(KLineManager.getInstance().context, unit, value)
}
