/*
 * Computes a stochastic RSI. It takes the RSI of the closes, applies a stochastic oscillator to
 * that RSI, then smooths the result twice with window means. Series 0 gets the kPeriod-smoothed
 * value and series 1 gets that value smoothed again over dPeriod. Each output is padStart-ed to
 * the candle count.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.common.RelativeStrengthIndex
import sp.dralatro.calculation.moving_calculation.common.StochasticOscillator
import sp.dralatro.calculation.moving_calculation.common.WindowMean
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

@Hide
class StochRsiIndicator(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun calculate(dataContext: IndicatorData) {
        reset()

        val closes = dataContext.closeList
        val count = dataContext.dataCount
        val rsiPeriod = config.indicatorParams[0].value
        val stochPeriod = config.indicatorParams[1].value
        val kPeriod = config.indicatorParams[2].value
        val dPeriod = config.indicatorParams[3].value
        val k = config.visibleItems[0].visible
        val d = config.visibleItems[1].visible

        // Leading NaN values are stripped so the stochastic window starts on valid RSI values.
        // padStart then restores alignment with the candles.
        val rsi = RelativeStrengthIndex.calculate(rsiPeriod, closes).removeLeadingNaN()
        // The RSI is passed as the high, low and close inputs, so the oscillator measures where
        // the RSI sits within its own range over stochPeriod.
        val stochK = padStart(count, StochasticOscillator.calculate(rsi, rsi, rsi, stochPeriod))
        // stochD is computed whether or not either series is visible, because series 1 is built
        // from it.
        val stochD = WindowMean().calculate(stochK, kPeriod, true)
        if (k) {
            data[0] = padStart(count, stochD).toDoubleArray()
        }
        if (d) {
            // The second smoothing runs only when series 1 is visible.
            val stochD2 = WindowMean().calculate(stochD, dPeriod, true)
            data[1] = padStart(count, stochD2).toDoubleArray()
        }
    }
}
