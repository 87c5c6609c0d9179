/*
 * Computes the difference between a fast and a slow moving average of closes into data[0], and a
 * moving average of that difference into data[1]. One PaddedRollingAverage sized to dataCount
 * serves all three passes, and reset is called after each pass so the next one starts fresh.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.removeLeadingNaN

@Hide
class MovingAverageDifference(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        super.reset()

        val dataCount = dataContext.dataCount
        val rollingAverage: RollingAverage = PaddedRollingAverage(dataCount)

        val fastLength = config.indicatorParams[0].value
        val slowLength = config.indicatorParams[1].value
        val maLength = config.indicatorParams[2].value

        val lineVisible = config.visibleItems[0].visible
        val maVisible = config.visibleItems[1].visible

        val maf = RollingWindow.calculate(rollingAverage, dataContext.closeList, fastLength)
        rollingAverage.reset()
        val mas = RollingWindow.calculate(rollingAverage, dataContext.closeList, slowLength)
        rollingAverage.reset()

        // Entries are paired by index, so mas must be at least as long as maf.
        val macd = maf.mapIndexed { i: Int, d: Double -> d - mas[i] }

        if (lineVisible) {
            data[0] = macd.toDoubleArray()
        }
        if (maVisible) {
            // Leading NaN entries are stripped before averaging, so the signal is computed only
            // over defined differences.
            val ma = RollingWindow.calculate(rollingAverage, macd.removeLeadingNaN(), maLength)
            data[1] = ma.toDoubleArray()
        }
    }

}
