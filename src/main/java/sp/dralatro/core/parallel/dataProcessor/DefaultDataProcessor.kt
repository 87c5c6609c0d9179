/*
 * Fills target with each bar's change against the first bar's close, appending to whatever target
 * already holds.
 */
package sp.dralatro.core.parallel.dataProcessor

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.ChartDataListener
import sp.dralatro.util.divideSafe

/**
 * 默认的平行数据转换：每根k线收盘价相对第一根收盘价的涨幅（百分比），
 * 如第一根收盘 100、当前收盘 105 得 5.0；第一根收盘为 0 时为 NaN
 */
@Hide
class DefaultDataProcessor : ChartDataListener<DataItem, Double> {

    override fun onDataUpdated(source: DataItemList<DataItem>, target: MutableList<Double>) {
        // An empty source returns at once and leaves target untouched.
        val base = source.firstOrNull()?.close ?: return
        source.forEach {
            target.add((it.close - base).divideSafe(base) * 100)
        }
    }
}
