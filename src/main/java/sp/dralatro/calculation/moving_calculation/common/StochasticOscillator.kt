/*
 * Places each close between the lowest low and highest high of its partial window, scaled to
 * 0..100: close 15 in range 10..20 gives 50. A flat range yields 0 instead of dividing by zero,
 * and the IndicatorData overload only unpacks its high, low and close lists.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

/**
 * 随机指数
 */
@Hide
internal object StochasticOscillator {

    fun calculate(dataContext: IndicatorData, period: Int): ArrayList<Double> {
        return calculate(dataContext.highList, dataContext.lowList, dataContext.closeList, period)
    }

    fun calculate(highList: List<Double>, lowList: List<Double>, closeList: List<Double>, period: Int): ArrayList<Double> {
        val dataCount = closeList.size
        val lowestDataList = Lowest().calculate(lowList, period, true).padStart(dataCount)
        val highestDataList = Highest().calculate(highList, period, true).padStart(dataCount)
        return closeList.mapIndexed { index, value ->
            if (highestDataList[index] == lowestDataList[index]) {
                0.0
            } else {
                100 * ((value - lowestDataList[index]) / (highestDataList[index] - lowestDataList[index]))
            }
        } as ArrayList<Double>
    }
}
