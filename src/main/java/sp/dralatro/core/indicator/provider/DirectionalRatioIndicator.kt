/*
 * Computes directional movement lines (+DI, -DI, ADX and ADXR) from the bars' high, low and close.
 * True range and the up and down moves come from each bar and the bar before it, so those lists
 * begin at the second bar. Each list is averaged over the first parameter and padded at the front
 * to the bar count before the DI ratios are taken. DX is averaged over the second parameter to
 * give ADX, and ADX is averaged again to give ADXR. Only series whose visibility flag is set are
 * written to their slots.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.abs
import kotlin.math.max
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.SimpleMovingAverage
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
class DirectionalRatioIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val period = config.indicatorParams[0].value
        val smoothingPeriod = config.indicatorParams[1].value
        val visiblePdi = config.visibleItems[0].visible
        val visibleMdi = config.visibleItems[1].visible
        val visibleAdx = config.visibleItems[2].visible
        val visibleAdxr = config.visibleItems[3].visible
        val dataList = dataContext.data.items
        // Holds the true range of each bar from the second one on: the largest of high minus low
        // and the gaps to the prior close. For example, high 12, low 10 and prior close 13 give
        // max(2, 1, 3) = 3.
        val tr = mutableListOf<Double>()
        for ((index, item) in dataList.withIndex()) {
            if (index > 0) {
                tr.add(
                    max(
                        item.high - item.low,
                        max(
                            abs(item.high - dataList[index - 1].close),
                            abs(item.low - dataList[index - 1].close)
                        )
                    )
                )
            }
        }
        val tr14 = padStart(dataCount, WindowCalculation.calculate(SimpleMovingAverage(), tr, period))
        val pDm = diffSeries(dataList, { it.high }, true)
        // Passing false negates the low difference, so a lower low counts as a positive down move.
        val nDm = diffSeries(dataList, { it.low }, false)
        val pDm14 = mutableListOf<Double>()
        val nDm14 = mutableListOf<Double>()
        for (i in pDm.indices) {
            // Only the larger positive move counts at each bar. For example, up 2 and down 1 give
            // +DM 2 and -DM 0, and a tie gives 0 to both.
            pDm14.add(if (pDm[i] > 0 && pDm[i] > nDm[i]) pDm[i] else 0.0)
            nDm14.add(if (nDm[i] > 0 && nDm[i] > pDm[i]) nDm[i] else 0.0)
        }
        val pDm14SMA = padStart(dataCount, WindowCalculation.calculate(SimpleMovingAverage(), pDm14, period))
        val nDm14SMA = padStart(dataCount, WindowCalculation.calculate(SimpleMovingAverage(), nDm14, period))
        val pDi = mutableListOf<Double>()
        val nDi = mutableListOf<Double>()
        for (i in 0 until dataCount) {
            // Division of doubles does not throw, so a zero average true range yields NaN or
            // infinity instead of an error.
            pDi.add(pDm14SMA[i] / tr14[i] * 100)
            nDi.add(nDm14SMA[i] / tr14[i] * 100)
        }
        val dx = mutableListOf<Double>()
        // Starts at period and skips the padded front. DX is a fraction from 0 to 1 here, so +DI
        // 30 and -DI 10 give 20/40 = 0.5.
        for (i in period until dataCount) {
            dx.add(abs(nDi[i] - pDi[i]) / (pDi[i] + nDi[i]))
        }
        // Scaling to percent happens after averaging, so the 0.5 above becomes 50 in ADX.
        val adx = WindowCalculation.calculate(SimpleMovingAverage(), dx, smoothingPeriod).map { it * 100 }
        if (visiblePdi) {
            data[0] = pDi.toDoubleArray()
        }
        if (visibleMdi) {
            data[1] = nDi.toDoubleArray()
        }
        if (visibleAdx) {
            data[2] = padStart(dataCount, adx).toDoubleArray()
        }
        if (visibleAdxr) {
            // ADXR averages the unpadded adx list again over smoothingPeriod, then pads the result
            // to the bar count.
            val adxr = padStart(dataCount, WindowCalculation.calculate(SimpleMovingAverage(), adx, smoothingPeriod))
            data[3] = adxr.toDoubleArray()
        }
    }

    companion object {
        /**
         * Returns one difference for each pair of neighbouring bars, so the result has one entry
         * fewer than the list. With isHighDiff false, the sign is flipped.
         */
        @JvmStatic
        fun diffSeries(
            dataList: DataItemList<DataItem>,
            selector: (DataItem) -> Double,
            isHighDiff: Boolean
        ): MutableList<Double> {
            val result = mutableListOf<Double>()
            for ((index, item) in dataList.withIndex()) {
                if (index > 0) {
                    var diff = selector(item) - selector(dataList[index - 1])
                    if (!isHighDiff) {
                        diff = -diff
                    }
                    result.add(diff)
                }
            }
            return result
        }
    }
}
