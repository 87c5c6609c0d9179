/*
 * Lays the manager's live socket price over chart prices only while the template is "default" and
 * socketPrice is not negative; in every other case the given price or item is returned unchanged.
 */
package sp.dralatro.util

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.core.KLineManager

@Hide
object SocketPriceUtil {
    @JvmStatic
    fun resolvePrice(realPrice: Double): Double {
        val manager = KLineManager.getInstance()
        return if ("default" == manager.template && !(manager.socketPrice < 0)) {
            manager.socketPrice
        } else {
            realPrice
        }
    }

    @JvmStatic
    fun getEndCountDownText(): String {
        val manager = KLineManager.getInstance()
        return manager.endCountDownText
    }

    /**
     * The result is a new DataItem built from the input, with close set to the socket price and
     * high and low widened to include it, e.g. high 10, low 8 and socket 11 give high 11, low 8,
     * close 11.
     */
    @JvmStatic
    fun applySocketPrice(dataItem: DataItem): DataItem {
        val manager = KLineManager.getInstance()
        if ("default" != manager.template) {
            return dataItem
        }
        if (manager.socketPrice < 0) {
            return dataItem
        }
        val item = DataItem(dataItem)
        item.high = Math.max(manager.socketPrice, dataItem.high)
        item.low = Math.min(manager.socketPrice, dataItem.low)
        item.close = manager.socketPrice
        return item
    }
}
