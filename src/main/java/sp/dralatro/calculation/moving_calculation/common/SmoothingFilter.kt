package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide

/**
 * 累积平滑: 把逐根的值累加成连续的线 (OBV 的能量潮线)
 */
@Hide
class SmoothingFilter {

    /**
     * Running total of the values, one entry per input: 0, +5, -3 give 0, 5, 2. A NaN entry stays
     * NaN and leaves the total as it was.
     */
    fun smooth(values: List<Double>): List<Double> {
        var total = 0.0
        return values.map { value ->
            if (value.isNaN()) {
                Double.NaN
            } else {
                total += value
                total
            }
        }
    }
}
