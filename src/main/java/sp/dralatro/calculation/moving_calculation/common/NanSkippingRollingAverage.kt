/*
 * Rolling average whose sum turns NaN while any NaN sits in the window, since NaN spreads through
 * addition; validSum and nanCount let it restore the exact sum once the last NaN leaves. Results
 * pass through padStartWith with fillValue and the constructor's period, not the argument.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.util.padStartWith

/**
 * 简单移动平均，窗口内的 NaN 全部移出后用非 NaN 值的和恢复总和，结果在开头用 fillValue 补齐
 */
@Hide
class NanSkippingRollingAverage(
    private val fillValue: Double,
    private val period: Int
): RollingWindow<Double, Double>() {

    constructor(period: Int): this(Double.NaN, period)

    private var sum = 0.0
    private var validSum = 0.0
    private var nanCount = 0
    override fun compute(period: Int, source: List<Double>): Double {
        return sum / period
    }

    override fun remove(value: Double) {
        validSum -= if (value.isNaN()) 0.0 else value
        sum -= value
        if (value.isNaN()) nanCount--
        if (nanCount == 0) {
            // Period 3 over NaN, 2, 3, 4: adding 4 leaves sum NaN, removing the NaN drops nanCount
            // to 0, and sum becomes validSum 9.
            sum = validSum
        }
    }

    fun reset() {
        sum = 0.0
        validSum = 0.0
        nanCount = 0
    }

    override fun add(value: Double) {
        validSum += if (value.isNaN()) 0.0 else value
        if (value.isNaN()) nanCount++
        sum += value
    }

    override fun calculate(source: List<Double>, period: Int, partial: Boolean): List<Double> {
        return super.calculate(source, period, partial).padStartWith(this.period, fillValue)
    }
}
