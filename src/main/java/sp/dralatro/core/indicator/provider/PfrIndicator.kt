/*
 * Shows funding-rate values taken from the mapped data stored under key "fr", not values computed
 * from prices. calculate first parses the item's timestamps into the provider's timestamps. Then,
 * for each visible item, it parses one series and stores it at the slot matching that item's
 * position. An item named "PFR" reads the "estimatedRate" field, and any other name passes an
 * empty field key.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KlineDataParser
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
internal class PfrIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    MappedDataIndicator(chartContext, name, config) {
    /**
     * The same key that calculate looks up in itemMap.
     */
    override fun getKey(): String = "fr"

    override fun getSeriesNames(): List<String> = listOf("estimatedRate")

    override val decimals: Int
        get() = 7

    override fun calculate(dataContext: IndicatorData) {
        reset()
        // If itemMap has no "fr" entry, mapping and list are both null and go to the parser as
        // null.
        val mappedDataItem = dataContext.data.itemMap["fr"]
        val mapping = mappedDataItem?.mapping
        val list = mappedDataItem?.list
        KlineDataParser.parseTimestamps(list, mapping).apply {
            // Inside apply the receiver is the parsed list, so timestamps resolves to the
            // provider's property and gets an array copy of that list.
            timestamps = toTypedArray()
        }
        val visibleItems = config.visibleItems
        visibleItems.forEachIndexed { index, visibleItem ->
            if (visibleItem.visible) {
                val seriesName = visibleItem.name
                val dataList = KlineDataParser.parseSeries(
                    list,
                    mapping,
                    if (seriesName == "PFR") "estimatedRate" else "",
                    null
                )
                // The slot index follows position in visibleItems, so a hidden item leaves its
                // slot as reset left it.
                data!![index] = dataList.toDoubleArray()
            }
        }
    }
}
