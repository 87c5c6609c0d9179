/*
 * Turns raw candles into a converted series, recomputes a single close value, and holds and clears
 * the last result.
 */
package sp.dralatro.chart.dataproxy

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList

/**
 * k线数据转换器，转换结果缓存在 getData() 中
 */
@Hide
interface DataConverter {
    fun convert(originDatas: DataItemList<DataItem>): DataItemList<DataItem>
    fun convertClose(lastItem: DataItem, index: Int, close: Double): Double
    fun getData(): DataItemList<DataItem>
    fun clear()
}
