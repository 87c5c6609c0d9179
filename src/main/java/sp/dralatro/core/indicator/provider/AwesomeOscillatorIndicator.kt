/*
 * Computes the Awesome Oscillator as the 5-period rolling average of candle midpoints minus the
 * 34-period one. The periods are fixed; no config parameter is read, only the first visible flag.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart

@Hide
class AwesomeOscillatorIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        if (config.visibleItems[0].visible) {
            val dataCount = dataContext.dataCount
            val highs = dataContext.highList
            val lows = dataContext.lowList
            val values = mutableListOf<Double>()
            highs.forEachIndexed { index, high ->
                values.add((lows[index] + high) / 2)
            }
            val findMA5 = RollingWindow.calculate(RollingAverage(), values, 5)
            val findMA34 = RollingWindow.calculate(RollingAverage(), values, 34)

            // Both averages are padded to dataCount first, so the subtraction below pairs values
            // of the same candle.
            val fillMA5 = padStart(dataCount, findMA5)
            val fillMA34 = padStart(dataCount, findMA34)

            val awesomeOscillats = mutableListOf<Double>()
            fillMA5.forEachIndexed { index, fMA5 ->
                awesomeOscillats.add(fMA5 - fillMA34[index])
            }
            data[0] = padStart(dataCount, awesomeOscillats).toDoubleArray()
        }
    }

}
