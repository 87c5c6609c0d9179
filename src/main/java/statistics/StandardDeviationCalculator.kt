/*
 * Computes a population standard deviation over the half-open range start until end of
 * originValues in two passes: first the mean, then the sum of squared deviations from it, divided
 * by the count.
 */
package statistics

import kotlin.math.sqrt
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation

/**
 * 窗口标准差 (总体标准差，除以窗口内的个数)
 */
@Hide
class StandardDeviationCalculator : WindowCalculation<Double, StandardDeviationCalculator.Deviation>() {

    /**
     * Values 1, 2, 3 give mean 2, variance 2/3 and about 0.816.
     */
    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Double>): Deviation {
        // An empty range gives count 0, and the double divisions then yield NaN rather than an
        // exception.
        val count = end - start
        var sum = 0.0
        for (i in start until end) {
            sum += originValues[i]
        }
        val mean = sum / count
        var variance = 0.0
        for (i in start until end) {
            variance += (originValues[i] - mean) * (originValues[i] - mean)
        }
        return Deviation(sqrt(variance / count))
    }

    data class Deviation(val deviation: Double)
}
