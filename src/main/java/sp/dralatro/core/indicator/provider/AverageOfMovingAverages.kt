/*
 * Computes one line whose value at each bar is the plain mean of four simple moving averages of
 * the close price, one for each of the first four indicator params. calculate clears earlier
 * output with reset, builds the four rolling averages, pads each to the bar count, averages them
 * element by element into series slot 0 and uses KLineManager's shared decimal setting for
 * display.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.core.KLineManager
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
internal class AverageOfMovingAverages(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(
        chartContext,
        name,
        config
    ) {
    override val decimals: Int
        get() = KLineManager.getInstance().decimal

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val closePrices = dataContext.closeList

        val period1 = config.indicatorParams[0].value
        val period2 = config.indicatorParams[1].value
        val period3 = config.indicatorParams[2].value
        val period4 = config.indicatorParams[3].value

        // padStart(dataCount) aligns each average with the bar index, so ma1[i] to ma4[i] all
        // describe bar i; the map below walks closePrices.indices, so each padded list must be at
        // least that long.
        val ma1 = RollingWindow.calculate(RollingAverage(), closePrices, period1).padStart(dataCount)
        val ma2 = RollingWindow.calculate(RollingAverage(), closePrices, period2).padStart(dataCount)
        val ma3 = RollingWindow.calculate(RollingAverage(), closePrices, period3).padStart(dataCount)
        val ma4 = RollingWindow.calculate(RollingAverage(), closePrices, period4).padStart(dataCount)

        // 计算平均
        val average = closePrices.indices.map {
            (ma1[it] + ma2[it] + ma3[it] + ma4[it]) / 4
        }

        // Slot 0 is the only series this provider writes; the !! throws if the base class has no
        // data array.
        data!![0] = average.toDoubleArray()

    }
}
