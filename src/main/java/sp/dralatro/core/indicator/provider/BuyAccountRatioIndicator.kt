/*
 * Reads the "ttsi" entry of the item map into one series, "buyAccount", multiplying each parsed
 * value by 100, so a ratio of 0.42 is drawn as 42.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
internal class BuyAccountRatioIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : MappedDataIndicator(chartContext, name, config) {

    override fun getKey(): String = "ttsi"

    override fun getSeriesNames(): List<String> = listOf(
        "buyAccount"
    )

    // 转换为百分比
    override fun getValueMapper(): (Double) -> Double = { value -> value * 100 }
}
