/*
 * Starts with the exact mean of the first period values, then keeps a running sum that drops the
 * previous result rather than the value leaving the window and divides by period; sum and average
 * persist between calls.
 */
package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 简易移动平均
 * 之前的值全部计入 Sum，从 Sum 除以改变数量得到 average，直到满足计算条件
 * 之后每次从 Sum 中减去上一次的 average，加入新的值，计算 average
 */
@Hide
class SimpleMovingAverage : WindowCalculation<Double, Double>() {

    var sum = 0.0
    var average = 0.0

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Double>): Double {
        return when {
            index == period - 1 -> {
                sum = (start until end).sumOf { index -> originValues[index].toDouble() }
                originValues.subList(0, period).average()
            }
            else -> {
                // Period 2 over 2, 4, 6: index 1 gives sum 6 and 3, index 2 gives 6 − 3 + 6 = 9
                // and 4.5.
                sum += -average + originValues[index].toDouble()
                sum / period
            }
        }.apply {
            average = this
        }
    }

    fun reset() {
        average = 0.0
        sum = 0.0
    }
}
