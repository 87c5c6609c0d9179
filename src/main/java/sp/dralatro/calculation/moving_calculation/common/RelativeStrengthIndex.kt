/*
 * Computes RSI from per-bar gains and losses against the previous close, smoothed by separate
 * SmoothedAverage instances over partial windows; the first gain and loss are NaN, which keeps
 * results NaN until a window no longer contains index 0.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide

/**
 * 相对强弱指标，涨跌幅使用平滑移动平均
 */
@Hide
internal object RelativeStrengthIndex {

    fun calculate(period: Int, closeList: List<Double>): ArrayList<Double> {
        if (period == 0) return ArrayList()
        val gains = mutableListOf<Double>()
        val loss = mutableListOf<Double>()
        closeList.forEachIndexed { index, value ->
            val prev = closeList.getOrNull(index - 1)
            gains.add(if (prev == null) Double.NaN else kotlin.math.max(0.0, value - prev))
            loss.add(if (prev == null) Double.NaN else -(kotlin.math.min(0.0, value - prev)))
        }
        val smoothedGains = SmoothedAverage().calculate(gains, period, true)
        val smoothedLoss = SmoothedAverage().calculate(loss, period, true)
        // Loss 0 gives 100 before gains are checked; gains 2 and loss 1 give 100 − 100/3 ≈ 66.7.
        return smoothedLoss.mapIndexed { index, value ->
            if (value == 0.0) {
                100.0
            } else if (smoothedGains[index] == 0.0) {
                0.0
            } else {
                100 - 100 / (1 + (smoothedGains[index] / value))
            }
        } as ArrayList<Double>
    }
}
