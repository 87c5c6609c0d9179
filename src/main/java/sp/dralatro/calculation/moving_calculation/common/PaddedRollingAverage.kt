/*
 * A RollingAverage whose results pass through padStartWith with fillValue, which defaults to NaN,
 * using the constructor's period rather than the one passed to calculate.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.util.padStartWith

/**
 * 简单移动平均，结果在开头用 fillValue 补齐
 */
@Hide
class PaddedRollingAverage(
    private val fillValue: Double,
    private val period: Int
) : RollingAverage() {

    constructor(period: Int): this(Double.NaN, period)

    override fun calculate(source: List<Double>, period: Int, partial: Boolean): List<Double> {
        return super.calculate(source, period, partial).padStartWith(this.period, fillValue)
    }
}
