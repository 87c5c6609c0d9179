/*
 * Computes a price channel over candle data and writes its middle, upper and lower lines into
 * data[0], data[1] and data[2]. A single DonchianChannel pass over n bars gives all three values
 * for each window. Each visible line is taken from that result and padded at the front to the bar
 * count. Hidden lines are left unwritten.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.DonchianChannel
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

@Hide
internal class PriceChannelIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val priceList = dataContext.data.dataItemList
        val n = config.indicatorParams[0].value // N

        // DcIndicatorConfig lists MID, UP and LOW in this order.
        val midVisible = config.visibleItems[0].visible
        val upVisible = config.visibleItems[1].visible
        val lowVisible = config.visibleItems[2].visible

        // This is computed once, even when only one line is shown, and every line below is taken
        // from this list.
        val tunnel = WindowCalculation.calculate(DonchianChannel(), priceList, n)

        // mid
        if (midVisible) {
            data[0] = tunnel.map { it.mid }.padStart(count).toDoubleArray()
        }

        // up
        if (upVisible) {
            data[1] = tunnel.map { it.up }.padStart(count).toDoubleArray()
        }

        // low
        if (lowVisible) {
            data[2] = tunnel.map { it.low }.padStart(count).toDoubleArray()
        }
    }

    /**
     * Channel values are prices, so the chart's price precision applies.
     */
    override val decimals: Int
        get() = KLineManager.getInstance().decimal
}
