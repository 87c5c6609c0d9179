/*
 * Adds value/period per element, so a partial window is still divided by the full period: 2 and 6
 * with period 4 give 2, not 4.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation

/**
 * 窗口内均值
 */
@Hide
class WindowMean : WindowCalculation<Number, Double>() {

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        var mean = 0.0
        for (i in start until end) {
            mean += originValues[i].toDouble() / period
        }
        return mean
    }
}
