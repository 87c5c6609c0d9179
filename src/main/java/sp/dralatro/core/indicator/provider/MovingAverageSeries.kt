/*
 * Computes moving averages of close. When the template's time-share setting is on, it builds up to
 * visibleCount lines, one per param, each written to its own slot. When the setting is off, it
 * fills only slot 1 with a fixed 60-bar average.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.chart.TemplateSettings
import sp.dralatro.core.KLineManager
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
internal class MovingAverageSeries(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(
        chartContext,
        name,
        config
    ) {

    override val decimals: Int
        get() = KLineManager.getInstance().decimal

    override fun calculate(dataContext: IndicatorData) {
        reset()

        val movingAverage = PaddedRollingAverage(dataContext.dataCount)
        val closePrices = dataContext.closeList
        if (TemplateSettings.isTimeShareEnabled) {
            for (i in 0 until visibleCount) {
                // One calculator serves every line, and reset is called on it before each pass
                // instead of building a new one for each period.
                movingAverage.reset()

                var visible = config.visibleItems[i].visible
                val period = config.indicatorParams[i].value
                // A period of 0 hides the line even when it is marked visible, so no zero-length
                // window is computed.
                if (period == 0) visible = false
                if (visible) {
                    data!![i] = RollingWindow.calculate(movingAverage, closePrices, period).toDoubleArray()
                }
            }
        } else {
            // In this branch slot 1 is the only slot written; every other slot keeps what reset
            // left.
            data!![1] = RollingWindow.calculate(movingAverage, closePrices, 60).toDoubleArray()
        }
    }
}
