/*
 * Computes the three Alligator lines from each candle's midpoint, which is high plus low, halved.
 * Each line is a simple moving average of the midpoints that is padded to the candle count and
 * then passed through shiftArray with its own offset. Periods come from params 0 to 2 and offsets
 * from params 3 to 5. A line is computed only when its visible flag is set.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.SimpleMovingAverage
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
class AlligatorIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val values = dataContext.data.dataItems
        val n1 = config.indicatorParams[0].value
        val n2 = config.indicatorParams[1].value
        val n3 = config.indicatorParams[2].value
        val n4 = config.indicatorParams[3].value
        val n5 = config.indicatorParams[4].value
        val n6 = config.indicatorParams[5].value
        val visibleJaw = config.visibleItems[0].visible
        val visibleTeeth = config.visibleItems[1].visible
        val visibleLips = config.visibleItems[2].visible


        // 盖特鳄鱼指标 中间价=（最高价+最低价）/2 颚线 齿线 唇线
        val midpoints = mutableListOf<Double>()
        values.forEach { chartData ->
            midpoints += (chartData.high + chartData.low) / 2
        }
        // One averager is shared by all three lines, so it is reset after each use. The lips line
        // is computed last and needs no reset.
        val simpleMovingAverage = SimpleMovingAverage()
        // 颚线
        if (visibleJaw) {
            val jaw = WindowCalculation.calculate(simpleMovingAverage, midpoints, n1)
                .run { padStart(dataCount, this).toDoubleArray() }
            simpleMovingAverage.reset()
            shiftArray(n4, jaw)
            // Slots 0, 1 and 2 hold jaw, teeth and lips. A hidden line leaves its slot as reset()
            // left it.
            data[0] = jaw
        }

        // 齿线
        if (visibleTeeth) {
            val teeth = WindowCalculation.calculate(simpleMovingAverage, midpoints, n2)
                .run { padStart(dataCount, this).toDoubleArray() }
            simpleMovingAverage.reset()
            shiftArray(n5, teeth)
            data[1] = teeth
        }

        // 唇线
        if (visibleLips) {
            val lips = WindowCalculation.calculate(simpleMovingAverage, midpoints, n3)
                .run { padStart(dataCount, this).toDoubleArray() }
            shiftArray(n6, lips)
            data[2] = lips
        }


    }

    /**
     * Uses the same decimal count as KLineManager prices.
     */
    override fun getPrecision(): Int = KLineManager.getInstance().decimal

}
