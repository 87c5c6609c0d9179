package statistics

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow

/**
 * 滚动均值，结果的 average 为窗口内的平均值
 */
@Hide
class Averager : RollingWindow<Double, Averager.Mean>() {

    /**
     * Keeps a running sum that add and remove adjust; compute divides it by period, not by how
     * many values were added, so a sum of 12 with period 3 gives 4.
     */
    private var sum = 0.0

    override fun compute(period: Int, source: List<Double>): Mean = Mean(sum / period)

    override fun add(value: Double) {
        sum += value
    }

    override fun remove(value: Double) {
        sum -= value
    }

    data class Mean(val average: Double)
}
