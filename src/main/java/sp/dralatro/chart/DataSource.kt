package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.AIHandleLineItem
import sp.dralatro.chart.data.AISRLData
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.IndicatorDataItem
import sp.dralatro.chart.data.LargeOrderItem
import sp.dralatro.chart.data.OrderNumItem
import sp.dralatro.chart.data.drawing.DrawingItem

/**
 * The data of one chart series: candles in time order (ms) and everything else the providers read.
 * The candle list and its count are reached under several names; all read the same list.
 */
@Hide
class DataSource(val name: String) {
    val items: DataItemList<DataItem> = DataItemList()

    fun items(): DataItemList<DataItem> = items
    val dataItems: DataItemList<DataItem> get() = items
    fun dataItems(): DataItemList<DataItem> = items
    val dataItemList: DataItemList<DataItem> get() = items

    val itemCount: Int get() = items.size
    fun itemCount(): Int = items.size
    val size: Int get() = items.size
    fun size(): Int = items.size
    val count: Int get() = items.size
    val dataSize: Int get() = items.size
    val loadedCount: Int get() = items.size
    fun dataCount(): Int = items.size
    /** The end of the items (exclusive), as IndicatorData reads it. */
    fun lastIndex(): Int = items.size

    /** The live price of the newest candle, -1 while none has come. */
    var socketPrice: Double = -1.0

    private val drawings = ArrayList<DrawingItem>()
    fun drawingItems(): List<DrawingItem> = drawings

    /** Signal markers keyed by signal id. */
    val signalGraphs = LinkedHashMap<String, List<IndicSignalGraphData>>()
    val aiHandleLines = ArrayList<AIHandleLineItem>()
    val largeOrderItems = ArrayList<LargeOrderItem>()
    val orderPoints = ArrayList<OrderNumItem>()
    private val aisrl = AISRLData()
    fun aisrlData(): AISRLData = aisrl
    val aiWinRateItems = ArrayList<AIWinRateItem>()
    val itemMap = LinkedHashMap<String, IndicatorDataItem>()
    fun map(): LinkedHashMap<String, IndicatorDataItem> = itemMap
    val indicatorItems = LinkedHashMap<String, IndicatorDataItem>()
    val multipleDataItems = LinkedHashMap<String, DataItemList<DataItem>>()
    val indicatorMap = LinkedHashMap<String, Double>()

    fun setDrawings(items: Array<DrawingItem>) {
        drawings.clear()
        drawings.addAll(items)
    }

    fun clear() {
        items.clear()
        socketPrice = -1.0
        signalGraphs.clear()
        aiHandleLines.clear()
        largeOrderItems.clear()
        orderPoints.clear()
        aisrl.clear()
        aiWinRateItems.clear()
        itemMap.clear()
        indicatorItems.clear()
        multipleDataItems.clear()
        indicatorMap.clear()
    }
}
