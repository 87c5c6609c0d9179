/*
 * Computes two lines from high, low and volume. Per-bar ranges, volume ratios and midpoint changes
 * combine into one raw value per bar. Leading NaN is trimmed from the raw values, which are then
 * averaged over period. That averaged line is trimmed again and averaged over maPeriod. One
 * NanSkippingRollingAverage serves all four averaging passes. Each line is stored only if its item
 * is visible, after reset clears the previous results.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.NanSkippingRollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.removeLeadingNaN

@Hide
class EmvIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {
    override fun calculate(dataContext: IndicatorData) {
        reset()

        val listSize = dataContext.dataCount
        val lastIndex = dataContext.lastIndex

        val params = config.indicatorParams
        // period sizes the volume average, the range average and the smoothing of the raw values;
        // maPeriod only affects the second line.
        val period = params[0].value
        val maPeriod = config.indicatorParams[1].value

        val showEmv = config.visibleItems[0].visible
        val showMaEmv = config.visibleItems[1].visible

        // 数据源
        val highs = dataContext.highList
        val lows = dataContext.lowList
        val volumes = dataContext.volumeList
        val ranges = mutableListOf<Double>()
        // Each ratio is the period average volume divided by that bar's volume. A zero volume
        // yields Infinity or NaN under double division.
        val volumeRatios = mutableListOf<Double>()
        // Each entry is the change in high+low from the previous bar as a percent of the current
        // high+low. For example, 198 to 202 gives 4 × 100 / 202 ≈ 1.98.
        val midChanges = mutableListOf<Double>()
        val rawEmv = mutableListOf<Double>()
        // One averager serves every pass, so it is reset before each reuse to keep window state
        // from leaking between series.
        val ma = NanSkippingRollingAverage(listSize)
        for ((index, high) in highs.withIndex()) {
            val low = lows[index]
            // The loop runs over highs, so lows must hold at least as many entries.
            ranges.add(high - low)

        }
        // 成交量均值与成交量之比
        val volumeAverage = RollingWindow.calculate(ma, volumes, period)
        volumes.forEachIndexed { index, _ ->
            volumeRatios.add(volumeAverage[index] / volumes[index])
        }
        // 最高价与最低价之和的变动百分比
        volumes.forEachIndexed { index, _ ->
            midChanges.add(if (index >= 1) {
                (highs[index] + lows[index] - (highs[index - 1] + lows[index - 1])) * 100 / (highs[index] + lows[index])
            } else {
                // Bar 0 has no previous bar, so every later series begins with NaN.
                Double.NaN
            })
        }
        ma.reset()
        val rangeAverage = RollingWindow.calculate(ma, ranges, period)
        // Raw value = midChange × volumeRatio × range / average range. For example, 1.98 × 0.5 × 4
        // / 2 = 1.98. Bars after dataContext.lastIndex are NaN as well.
        volumes.forEachIndexed { index, _ ->
            rawEmv.add(if (midChanges[index].isNaN() || index > lastIndex) {
                Double.NaN
            } else {
                (midChanges[index] * volumeRatios[index]) * ranges[index] / rangeAverage[index]
            })
        }
        // Leading NaN, always including bar 0, is removed here so it does not enter the rolling
        // average.
        val trimmedRawEmv = rawEmv.removeLeadingNaN()
        ma.reset()
        val emv = RollingWindow.calculate(ma, trimmedRawEmv, period)
        // emv is computed even when hidden, because the second line is built from it.
        if (showEmv) {
            data[0] = emv.toDoubleArray()
        }
        if (showMaEmv) {
            // The smoothing leaves its own leading NaN, which is trimmed before the second average
            // for the same reason as before.
            val trimmedEmv = emv.removeLeadingNaN()
            ma.reset()
            val maEmv = RollingWindow.calculate(ma, trimmedEmv, maPeriod)
            data[1] = maEmv.toDoubleArray()
        }

    }
}
