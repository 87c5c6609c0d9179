/*
 * Maps an order point's direction to a theme color key, swapping red and green when
 * KLineManager.isReverseColor is set, so up and down always get opposite colors.
 */
package sp.dralatro.util

import kotlin.jvm.JvmStatic

import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme

internal object OrderPointColors {

    /**
     * 委托点“订单偏上”的颜色
     * */
    @JvmStatic
    fun getUpColor(theme: Theme): Int {
        // Up resolves to the red key by default and to green under reversed colors.
        return theme.getColor(if(KLineManager.getInstance().isReverseColor) ".order_point.circle.green" else ".order_point.circle.red")
    }

    /**
     * 委托点“订单偏下”的颜色
     * */
    @JvmStatic
    fun getDownColor(theme: Theme): Int {
        return theme.getColor(if(KLineManager.getInstance().isReverseColor) ".order_point.circle.red" else ".order_point.circle.green")
    }
}
