/*
 * Holds the ask and bid levels as nullable lists, which clear drops and copy takes from another
 * object.
 */
package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 支撑压力数据，askList 为卖方档位，bidList 为买方档位
 */
@Api
class AISRLData(
    var askList: MutableList<AISRLItem>? = null,
    var bidList: MutableList<AISRLItem>? = null
) {

    fun clear() {
        askList = null
        bidList = null
    }

    /**
     * 用 other 的档位替换本对象的档位
     */
    fun copy(other: AISRLData) {
        // These are reference assignments, so both objects then share the same lists.
        askList = other.askList
        bidList = other.bidList
    }
}
