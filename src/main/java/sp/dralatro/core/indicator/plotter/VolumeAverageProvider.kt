/*
 * Computes rolling averages of volume, one series per indicator slot, each using that slot's
 * configured period. calculate first calls reset(), then runs every slot through one padded
 * averager sized to the data count and stores the resulting array in data[i].
 */
package sp.dralatro.core.indicator.plotter

import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.annotation.Hide
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.core.indicator.provider.IndicatorProvider
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
class VolumeAverageProvider(chartContext: ChartContext, name: String, config: IndicatorConfig): IndicatorProvider(chartContext, name, config.also { ArgumentChecks.checkArguments(chartContext, "chartContext", name, "name", it, "indicatorConfig") }) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val summator: RollingAverage = PaddedRollingAverage(dataContext.dataCount)
        val source = dataContext.volumeList
        for (i in 0 until visibleCount) {
            // One averager is shared by all slots, so it is reset before each period is applied.
            summator.reset()
            val period = config.indicatorParams[i].value
            data[i] = if (config.visibleItems[i].visible && period != 0) {
                summator.calculate(source, period).toDoubleArray()
            } else {
                // A hidden slot or a period of zero skips the assignment, so data[i] is not
                // written in this pass.
                continue
            }
        }
    }
}
