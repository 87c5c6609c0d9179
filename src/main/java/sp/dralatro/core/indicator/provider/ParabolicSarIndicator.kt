/*
 * Computes a parabolic SAR line from the bars' highs and lows. It carries a trend flag, an extreme
 * point and an acceleration factor from bar to bar through the loop. Each bar's SAR moves from the
 * previous SAR toward the extreme point. When price crosses the SAR, the trend flips, the factor
 * resets and the SAR jumps to the opposite extreme of the last four bars.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.max
import kotlin.math.min
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
class ParabolicSarIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val length = dataContext.dataCount
        val high = dataContext.highList
        val low = dataContext.lowList
        // Both parameters are percents, so values of 2 and 20 give a step of 0.02 and a cap of
        // 0.2.
        val accelerationStep = config.indicatorParams[0].value.toDouble() / 100
        var acceleration = accelerationStep
        val maxAcceleration = config.indicatorParams[1].value.toDouble() / 100
        var longPeriod = true
        // An empty high list gives 0.0 here, but then the loop runs zero times.
        var ep = high.firstOrNull() ?: 0.0
        var lastSar = 0.0
        val result = mutableListOf<Double>()
        for (index in 0 until length) {
            // Indices are clamped at 0, so earlier bars repeat near the start: at index 1 the
            // window is bar 1 plus bar 0 three times.
            val min = listOf(
                low[index],
                low[max(0, index - 1)],
                low[max(0, index - 2)],
                low[max(0, index - 3)],
            ).minOrNull() ?: 0.0
            val max = listOf(
                high[index],
                high[max(0, index - 1)],
                high[max(0, index - 2)],
                high[max(0, index - 3)],
            ).maxOrNull() ?: 0.0
            val sar: Double = if (index == 0) {
                low[index]
            } else {
                // Uses the extreme point and factor from before this bar's update. For example,
                // last SAR 10, ep 12 and factor 0.02 give 10.04.
                val currentSar = lastSar + acceleration * (ep - lastSar)
                if (longPeriod) {
                    if (ep < high[index]) {
                        ep = high[index]
                        acceleration = min(acceleration + accelerationStep, maxAcceleration)
                    }
                    // A long trend ends when the projected SAR rises above the bar's low. The new
                    // SAR is then the highest high in the window, and the extreme point becomes
                    // this low.
                    if (currentSar > low[index]) {
                        longPeriod = !longPeriod
                        ep = low[index]
                        acceleration = accelerationStep
                        max
                    } else {
                        currentSar
                    }
                } else {
                    if (ep > low[index]) {
                        ep = low[index]
                        acceleration = min(acceleration + accelerationStep, maxAcceleration)
                    }
                    if (currentSar < high[index]) {
                        longPeriod = !longPeriod
                        ep = high[index]
                        acceleration = accelerationStep
                        min
                    } else {
                        currentSar
                    }
                }
            }
            // A bar with a NaN high or low stores NaN as the last SAR. Later arithmetic carries
            // the NaN along, and comparisons with NaN are false, so all following bars stay NaN.
            lastSar = if (low[index].isNaN() || high[index].isNaN()) {
                Double.NaN
            } else {
                sar
            }
            result.add(lastSar)
        }
        data[0] = result.toDoubleArray()
    }

    /**
     * Output precision comes from the decimal value of the shared KLineManager instance.
     */
    override val decimals: Int get() = KLineManager.getInstance().decimal
}
