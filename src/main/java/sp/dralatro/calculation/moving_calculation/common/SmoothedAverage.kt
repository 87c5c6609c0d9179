/*
 * Returns the window mean whenever the stored previous value is 0 or NaN, otherwise (value +
 * (period − 1) × previous) / period: period 3, previous 2 and value 5 give 3. The previous value
 * lives on the instance.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation

/**
 * 平滑移动平均，首个值为窗口均值，之后由上一个值递推
 */
@Hide
internal class SmoothedAverage : WindowCalculation<Number, Double>() {

    private var lastValue = 0.0

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        val lastValue = lastValue
        return if (lastValue == 0.0 || lastValue.isNaN()) {
            ((start until end).sumOf { originValues[it].toDouble() }) / period
        } else {
            ((originValues[index].toDouble() + (period - 1) * lastValue) / period)
        }.let { this.lastValue = it; it }
    }
}
