/*
 * Base for indicators whose values arrive precomputed in the data's item map, stored under a key
 * that the subclass supplies. calculate looks up that entry and parses its timestamps. For each
 * visible config item, it then parses the series whose name sits at the same position in
 * getSeriesNames, passing any value mapper through. Subclasses supply the key and names and may
 * replace calculate outright.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KlineDataParser
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

/**
 * 指标数据处理
 */
@Hide
internal abstract class MappedDataIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config, true) {

    abstract fun getKey(): String

    abstract fun getSeriesNames(): List<String>

    fun getSeriesName(i: Int) = getSeriesNames()[i]

    open fun getValueMapper(): ((Double) -> Double)? = null

    override fun isOverlay(): Boolean {
        return true
    }

    override fun calculate(dataContext: IndicatorData) {
        super.calculate(dataContext)
        reset()
        val dataMap = dataContext.data.itemMap
        val items = dataMap[getKey()]
        val mapping = items?.mapping
        val list = items?.list
        val timestamps = KlineDataParser.parseTimestamps(list, mapping)
        this.timestamps = timestamps.toTypedArray()
        // Config item i pairs with series name i, so getSeriesNames must have at least as many
        // entries as visibleItems.
        config.visibleItems.forEachIndexed { index, item ->
            if (item.visible) {
                val data = KlineDataParser.parseSeries(
                    list,
                    mapping,
                    getSeriesName(index),
                    getValueMapper()
                )
                this.data[index] = data.toDoubleArray()
            }
        }
    }

}
