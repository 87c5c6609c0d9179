/*
 * Scans each window for its largest value from -Double.MAX_VALUE; kotlin.math.max returns NaN when
 * either argument is NaN, so one NaN in the window makes that result NaN.
 */
package sp.dralatro.calculation.moving_calculation.common

import kotlin.math.max
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation

/**
 * 窗口内最高值
 */
@Hide
class Highest : WindowCalculation<Number, Double>() {

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        var highest = -Double.MAX_VALUE
        for (i in start until end) {
            highest = max(originValues[i].toDouble(), highest)
        }
        return highest
    }
}
