/*
 * Computes the rate of change of closes over n bars, in percent, into data[0], and its n2-bar
 * rolling average into data[1]. The raw series is built once and used by both lines. Each line is
 * written only when its visible item is on.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.divideSafe
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

@Hide
internal class RocIndicator(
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
        val rocVisible = config.visibleItems[0].visible // ROC
        val maRocVisible = config.visibleItems[1].visible // MAROC
        // The result keeps one entry per close, NaN before index n.
        val roc = closes.mapIndexed { index, close ->
            if (index >= n) {
                // Example: n 5 and a close of 110 against 100 five bars earlier give a ROC of 10.
                val prevIndexClose = closes[index - n]
                (close - prevIndexClose).divideSafe(prevIndexClose) * 100
            } else {
                Double.NaN
            }
        }

        // show roc
        if (rocVisible) {
            data[0] = roc.padStart(count).toDoubleArray()
        }
        // Leading NaN are stripped so the average begins at index n, and padStart then puts it
        // back in line with the bars.
        if (maRocVisible) {
            // maroc
            data[1] = roc.removeLeadingNaN().let { RollingWindow.calculate(RollingAverage(), it, n2) }
                .padStart(count).toDoubleArray()
        }
    }
}
