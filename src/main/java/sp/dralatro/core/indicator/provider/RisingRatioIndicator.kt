/*
 * Computes the share of up-closes among the last n1 bar-to-bar comparisons, as a percentage, into
 * data[0]. Its n2-bar WindowMean goes into data[1]. At each step a sliding counter adds the newest
 * comparison and drops the oldest, so the series takes one pass over the closes.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.WindowMean
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

/**
 * 涨幅比率
 */
@Hide
internal class RisingRatioIndicator(
        chartContext: ChartContext,
        name: String,
        config: IndicatorConfig
) : IndicatorProvider(chartContext,name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val closes = dataContext.closeList

        val n1 = config.indicatorParams[0].value //N1
        val n2 = config.indicatorParams[1].value //N2

        val rr1Visible = config.visibleItems[0].visible // R.R1
        val rr2Visible = config.visibleItems[1].visible // R.R2

        val rise = DoubleArray(count) { Double.NaN }

        var sum = 0.0

        // With fewer than n1 closes, both lines are left unwritten.
        if (closes.size < n1) {
            return
        }
        // Seeds the counter with the n1 − 1 comparisons that end before index n1.
        for (i in 1 until n1) {
            if (closes[i] > closes[i - 1]) {
                sum++
            }
        }

        for (i in n1 until closes.size) {
            if (closes[i] > closes[i - 1]) {
                sum++
            }
            // Example: n1 3 and closes 1, 2, 1, 3. The seed counts 2 > 1 once, and index 3 adds 3
            // > 1, so rise[3] = 2/3 × 100 ≈ 66.7.
            rise[i] = if (!closes[i].isNaN()) (sum / n1) * 100 else Double.NaN
            // Removes the oldest comparison, so the counter holds n1 − 1 pairs before the next
            // index adds one. Comparisons with NaN are false and are never counted.
            if (closes[i - n1 + 1] > closes[i - n1]) {
                sum--
            }
        }

        if (rr1Visible) {
            // data[0] shares the rise array, while the average below works on a copy made by
            // toList.
            data[0] = rise
        }
        if (rr2Visible) {
            data[1] = rise
                .toList()
                .let { WindowCalculation.calculate(WindowMean(), it, n2) }
                .padStart(count)
                .toDoubleArray()
        }
    }
}
