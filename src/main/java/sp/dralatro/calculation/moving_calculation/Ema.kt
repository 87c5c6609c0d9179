/*
 * Produces an exponential moving average: at index period-1 the result is the mean of the first
 * window, and each later index moves the previous result toward its own value by weight
 * 2/(period+1), while earlier indices give NaN.
 */
package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 指数移动平均值
 * 1. 在 period 数量内累计值
 * 2. 根据简易移动均线算出第一个 Ema 值
 * 3. 根据第一个 Ema 值，算出后续的值，后续 Ema 则根据前一个 Ema 算出后一个 Ema
 */
@Hide
class Ema : WindowCalculation<Number, Double>() {

    private var multiplier: Double = Double.NaN
    private var ema = 0.0

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        if (multiplier.isNaN()) {
            // Set only once, so a different period needs reset() first, or the old weight stays
            // (period 9 gives 0.2).
            multiplier = 2.0 / (period + 1)
        }
        return if (index < period) {
            if (index == period - 1) {
                ema = (start until end).sumOf { originValues[it].toDouble() } / period
                ema
            } else {
                Double.NaN
            }
        } else {
            ema += (originValues[index].toDouble() - ema) * multiplier
            ema
        }
    }

    fun reset() {
        multiplier = Double.NaN
        ema = 0.0
    }

}
