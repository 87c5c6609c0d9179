/*
 * Scans each window for its smallest value from Double.MAX_VALUE; kotlin.math.min returns NaN when
 * either argument is NaN, so one NaN in the window makes that result NaN.
 */
package sp.dralatro.calculation.moving_calculation.common

import kotlin.math.min
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation

/**
 * 窗口内最低值
 */
@Hide
class Lowest : WindowCalculation<Number, Double>(){

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        var lowest = Double.MAX_VALUE
        for (i in start until end) {
            lowest = min(originValues[i].toDouble(), lowest)
        }
        return lowest
    }
}
