/*
 * Converts dp and sp lengths to pixels by passing the value with the matching TypedValue unit to
 * NumberFormatUtil.toPixels; the Int overloads widen to Float first and cut the result with
 * toInt().
 */
package sp.dralatro.chart.util

import android.util.TypedValue
import sp.dralatro.annotation.Api
import sp.dralatro.util.NumberFormatUtil

/**
 * 工具类，外部可直接使用
 */
@Api
object Dimensions {
    /**
     * dp 转 px
     */
    @JvmStatic
    fun dipToPx(dip: Float): Float {
        return NumberFormatUtil.toPixels(dip, TypedValue.COMPLEX_UNIT_DIP)
    }

    /**
     * dp 转 px
     */
    @JvmStatic
    fun dipToPx(dip: Int): Int {
        // toInt() truncates toward zero, so a converted 2.75 px comes back as 2, not 3.
        return NumberFormatUtil.toPixels(dip.toFloat(), TypedValue.COMPLEX_UNIT_DIP).toInt()
    }

    /**
     * sp 转 px
     */
    @JvmStatic
    fun spToPx(sp: Float): Float {
        return NumberFormatUtil.toPixels(sp, TypedValue.COMPLEX_UNIT_SP)
    }

    /**
     * sp 转 px
     */
    @JvmStatic
    fun spToPx(sp: Int): Int {
        return NumberFormatUtil.toPixels(sp.toFloat(), TypedValue.COMPLEX_UNIT_SP).toInt()
    }
}
