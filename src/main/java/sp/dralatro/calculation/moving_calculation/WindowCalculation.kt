/*
 * Slides a window of up to period values across a list and calls computeWindow once per index with
 * the half-open range [start, end) ending there, collecting results in index order. Without
 * partial the first result belongs to index period-1, so the output is period-1 items shorter than
 * the input, and stateful subclasses rely on the ascending order.
 */
package sp.dralatro.calculation.moving_calculation

import kotlin.math.max
import sp.dralatro.annotation.Hide

/**
 * 窗口滑动多轮计算， 需要用到前面值参与计算
 */
@Hide
abstract class WindowCalculation<T, R> {

    abstract fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<T>): R

    /**
     * @param originValues 原始数据
     * @param period 计算周期
     * @param partial 是否计算形成中的计算
     */
    fun calculate(originValues: List<T>, period: Int, partial: Boolean = false): ArrayList<R> {
        val result = ArrayList<R>()
        originValues.forEachIndexed { index, _ ->
            val last = index + 1
            // Period 3: index 1 gives 0..2 when partial, index 4 gives 2..5.
            val computeWindowStartIndex = max(index - period + 1, 0)
            // True only for period 0, which makes calculate return an empty list.
            val computedInvalid = computeWindowStartIndex == last
            val enoughElements = index >= period - 1
            val enoughElementsToCompute = enoughElements || partial
            if (!computedInvalid && enoughElementsToCompute) {
                result.add(computeWindow(index, period, computeWindowStartIndex, last, originValues))
            }
        }
        return result
    }

    companion object {
        /**
         * Runs calc's own calculate, so the instance's state and overrides apply.
         */
        fun <T, R> calculate(calc: WindowCalculation<T, R>, originValues: List<T>, period: Int, partial: Boolean = false): ArrayList<R> =
            calc.calculate(originValues, period, partial)
    }
}
