/*
 * Adds and removes values on one running sum and divides by period, so partial windows read low: 4
 * alone with period 2 gives 2. reset() clears sum between lists.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow

/**
 * 基于 RollingWindow 实现的简单移动平均
 */
@Hide
open class RollingAverage : RollingWindow<Double, Double>() {

    private var sum = 0.0

    final override fun compute(period: Int, source: List<Double>): Double {
        return sum / period
    }

    final override fun remove(value: Double) {
        sum -= value
    }

    final override fun add(value: Double) {
        sum += value
    }

    fun reset() {
        sum = 0.0
    }

}
