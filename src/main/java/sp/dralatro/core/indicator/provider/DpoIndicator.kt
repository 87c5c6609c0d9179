/*
 * Computes a detrended price oscillator and its moving average from closing prices into data[0]
 * and data[1]. Each close is compared with the rolling average from m = n/2 + 1 bars earlier. That
 * result, with its leading NaN removed, is then averaged again over n2 bars.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

@Hide
internal class DpoIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val closes = dataContext.closeList
        val n = config.indicatorParams[0].value // N
        val n2 = config.indicatorParams[1].value // N2
        val dpoVisible = config.visibleItems[0].visible // DPO
        val maDpoVisible = config.visibleItems[1].visible // MADPO
        // With both lines hidden, nothing is computed.
        if (!(dpoVisible || maDpoVisible)) {
            return
        }
        // Example: n 20 gives m 11. Then dpo[15] is closes[15] minus the padded average at index
        // 4, and indexes 0 to 10 are NaN.
        val m = n / 2 + 1
        val dpo = RollingWindow.calculate(RollingAverage(), closes, n).padStart(count).let {
            closes.mapIndexed { index, close -> if (index < m) Double.NaN else close - it[index - m] }
        }
        if (dpoVisible) {
            data[0] = dpo.padStart(count).toDoubleArray()
        }
        if (maDpoVisible) {
            // Dropping the leading NaN makes the averaging start at the first real value, and
            // padStart puts the result back in line with the bars.
            data[1] =
                RollingWindow.calculate(RollingAverage(), dpo.removeLeadingNaN(), n2).padStart(count)
                    .toDoubleArray()
        }
    }
}
