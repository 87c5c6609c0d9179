/*
 * Computes Bollinger band width as (upper − lower) / middle, where middle is the rolling average
 * of close over the first param and the bands sit the second param times the rolling standard
 * deviation above and below it. The work runs only when the first visible item is on; otherwise
 * the slot keeps whatever reset left.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import statistics.Averager
import statistics.StandardDeviationCalculator

@Hide
internal class BbwIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) : IndicatorProvider(
    chartContext,
    name,
    config
) {
    override fun calculate(dataContext: IndicatorData) {
        reset()
        if (config.visibleItems[0].visible) {
            val dataCount = dataContext.dataCount
            val closePrices = dataContext.closeList
            val period = config.indicatorParams[0].value
            val timesParam = config.indicatorParams[1].value
            val averages = RollingWindow.calculate(Averager(), closePrices, period)
            // Deviations are padded to dataCount, the same as middle, so upperBand and lowerBand
            // line up index for index with the middle line.
            val stds = StandardDeviationCalculator().calculate(closePrices, period, true)
                .map { it.deviation }
                .padStart(dataCount)
            val middle = averages.map { it.average }.padStart(dataCount).toDoubleArray()
            val upperBand = stds.mapIndexed { index, std -> timesParam * std + middle[index] }
            val lowerBand = stds.mapIndexed { index, std -> middle[index] - timesParam * std }
            // Band width relative to the middle line: (upper - lower) / middle
            val widths = middle.mapIndexed { index, average ->
                (upperBand[index] - lowerBand[index]) / average
            }

            data!![0] = widths.padStart(dataCount).toDoubleArray()
        }
    }
}
