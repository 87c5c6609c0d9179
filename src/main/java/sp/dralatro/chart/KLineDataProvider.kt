/*
 * Holds the K-line items used by renderers and by range scaling. fillMinMax writes an item's low
 * and high into slots 0 and 1, using the socket price for the newest index. refreshData takes
 * items from the data source only when CNY conversion is off. getLastClose reports the last stored
 * close.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.SocketPriceUtil

@Hide
internal open class KLineDataProvider(
    chartContext: ChartContext,
    name: String) : DataProvider(chartContext, name) {
    var items: DataItemList<DataItem>? = null

    /**
     * Leaves minMax unchanged when the data source or items are missing, the list is empty, or
     * index is out of bounds.
     */
    override fun fillMinMax(index: Int, minMax: DoubleArray) {
        val dataSource = chartContext.manager.getDataSource(seriesName) ?: return
        val latestIndex = dataSource.itemCount - 1
        val kItems = items ?: return
        if (kItems.size <= 0) return
        var item = kItems.getOrNull(index) ?: return
        if (index == latestIndex) {
            item = SocketPriceUtil.applySocketPrice(item)
        }
        minMax[0] = item.low
        minMax[1] = item.high
    }

    final override fun refreshData(dataContext: IndicatorData) {
        val manager = chartContext.manager
        val dataSource = manager.getDataSource(seriesName)
        // While CNY conversion is on, items keeps whatever value it held before.
        if (!manager.isConvertCNY) {
            items = dataSource?.items
        }
    }

    /**
     * Returns 0.0 when items is null or empty.
     */
    final override fun getLastClose(): Double {
        val kItems = items ?: return 0.0
        if (kItems.size > 0) {
            return kItems[kItems.size - 1].close
        }
        return 0.0
    }
}
