/*
 * Returns the running total of the current window; sum still holds the last window after calculate
 * returns and no reset exists, so a reused instance carries it over.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow

/**
 * 基于 RollingWindow 实现的移动求和
 */
@Hide
class RollingSum : RollingWindow<Double, Double>() {

    private var sum = 0.0

    override fun compute(period: Int, source: List<Double>): Double {
        return sum
    }

    override fun remove(value: Double) {
        sum -= value
    }

    override fun add(value: Double) {
        sum += value
    }

}
