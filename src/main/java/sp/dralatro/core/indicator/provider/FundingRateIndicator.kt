/*
 * Parses the "fr" item entry into timestamps and a funding rate series, one data slot per visible
 * config item, and reports a precision of seven decimal places.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KlineDataParser
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
internal class FundingRateIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : MappedDataIndicator(chartContext, name, config) {

    override fun getKey(): String = "fr"

    override fun getSeriesNames(): List<String> = listOf(
        "fundingRate"
    )

    /**
     * Overrides the base parse so that the column name comes from the config item's name rather
     * than its position, and no value mapper is applied.
     */
    override fun calculate(dataContext: IndicatorData) {
        reset()

        val objectMap = dataContext.data.itemMap["fr"]
        val keys = objectMap?.mapping
        val list = objectMap?.list

        val timestamps = KlineDataParser.parseTimestamps(list, keys)
        this.timestamps = timestamps.toTypedArray()

        config.visibleItems.forEachIndexed { index, item ->
            if (item.visible) {
                // Only an item named "FR" is mapped to the "fundingRate" column. The slot index
                // follows the item's position in visibleItems.
                val data = KlineDataParser.parseSeries(
                    list,
                    keys,
                    if (item.name == "FR") "fundingRate" else "",
                    null
                )
                this.data[index] = data.toDoubleArray()
            }
        }
    }

    override fun getPrecision(): Int = 7
}
