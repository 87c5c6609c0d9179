/*
 * Keeps a running state instead of rescanning each window: calculate passes every element to add
 * and the element leaving the period-sized window to remove, then asks compute for a result.
 * Subclasses hold the state and calculate never resets it, so a second call on one instance starts
 * from leftovers.
 */
package sp.dralatro.calculation.moving_calculation

import kotlin.math.max
import sp.dralatro.annotation.Hide

/**
 * 翻滚窗口计算， 需要用到前面值参与计算
 */
@Hide
abstract class RollingWindow<T, R> {

    abstract fun compute(period: Int, source: List<T>): R
    abstract fun add(value: T)
    abstract fun remove(value: T)

    /**
     * @param partial 元素不足一个周期时是否也计算
     */
    open fun calculate(source: List<T>, period: Int, partial: Boolean = false): List<R> {
        val result = mutableListOf<R>()
        source.forEachIndexed { index, value ->
            val current = index + 1
            add(value)
            val computedWindowStartIndex = max(index - period + 1, 0)
            // With period 3 at index 5, source[2] leaves, so the state covers indices 3..5.
            if (index > period - 1) {
                remove(source[index-period])
            }
            // Only true when period is 0; add and remove still run but nothing is emitted.
            val computedInvalid = computedWindowStartIndex == current
            val enoughElements = index >= period - 1
            val enoughElementsToCompute = enoughElements || partial
            if (!computedInvalid && enoughElementsToCompute) {
                result.add(compute(period, source))
            }
        }
        return result
    }

    companion object {
        /**
         * Runs calc's own calculate, so padding subclasses apply.
         */
        fun <T, R> calculate(calc: RollingWindow<T, R>, source: List<T>, period: Int, partial: Boolean = false): List<R> =
            calc.calculate(source, period, partial)
    }
}
