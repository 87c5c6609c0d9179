/*
 * Builds a money flow index: typical price is (close + high + low) / 3, money flow is that times
 * volume, and each window sums the flow of bars whose typical price rose or fell versus the bar
 * before, giving one entry per dataCount index.
 */
package sp.dralatro.calculation.moving_calculation.common

import sp.dralatro.annotation.Hide
import sp.dralatro.core.indicator.IndicatorData

/**
 * 资金流量指标
 */
@Hide
internal object MoneyFlowIndex {

    fun calculate(dataContext: IndicatorData, period: Int): ArrayList<Double> {
        val dataCount = dataContext.dataCount
        val lastIndex = dataContext.lastIndex
        val volumeList = dataContext.volumeList
        val closeList = dataContext.closeList
        val highList = dataContext.highList
        val lowList = dataContext.lowList
        val moneyFlowIndex: ArrayList<Double> = ArrayList()
        val typicalPrice: MutableList<Double> = ArrayList(closeList.size)
        closeList.forEachIndexed { index, close ->
            val high = highList[index];val low = lowList[index]
            typicalPrice.add((close + high + low) / 3)
        }
        val moneyFlow = ArrayList<Double>(typicalPrice.size)
        typicalPrice.forEachIndexed { index, value ->
            moneyFlow.add(value * volumeList[index])
        }
        // Only indices from period-1 up to, but not including, dataContext.lastIndex get a value;
        // the rest are NaN.
        repeat(dataCount) { index ->
            val dataValue = if (index in (period - 1) until lastIndex) {
                var positiveMoneyFlow = 0.0
                var negativeMoneyFlow = 0.0
                for (j in (index - period + 1) .. index) {
                    // Index 0 has no predecessor and is skipped, so the window at period-1
                    // compares one pair fewer; equal prices count toward neither side.
                    if (j > 0) {
                        val current = typicalPrice[j];val previous = typicalPrice[j - 1]
                        if (current > previous) {
                            positiveMoneyFlow += moneyFlow[j]
                        } else if (typicalPrice[j] < previous) {
                            negativeMoneyFlow += moneyFlow[j]
                        }
                    }
                }
                // Positive 300 and negative 100 give 100 − 100/4 = 75; no negative flow gives 100,
                // and neither side gives NaN.
                100.0 - 100.0 / (1 + positiveMoneyFlow / negativeMoneyFlow)

            } else {
                Double.NaN
            }
            moneyFlowIndex.add(dataValue)
        }
        return moneyFlowIndex
    }
}
