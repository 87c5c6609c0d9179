/*
 * Computes an envelope around a moving average of closes, with a configurable percentage band
 * above and below. calculate fills the middle, upper and lower series (indices 0, 1, 2) only for
 * the items marked visible. updateMinMax adds special handling when the Y-axis setting equals 1,
 * and otherwise defers to the base class.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStartWith

/**
 * 包络线指标
 */
@Hide
class EnvelopeProvider(
    chartContext: ChartContext,
    name: String,
    indicatorConfig: IndicatorConfig
) : IndicatorProvider(chartContext, name, indicatorConfig) {

    override fun getDecimalPlaces(): Int {
        return KLineManager.getInstance().decimal
    }

    override fun updateMinMax(position: Int, minMax: DoubleArray) {
        // When the Y-axis setting is 1, the range is built from the series values at this
        // position, and the lower bound is kept strictly positive.
        if (KLineManager.getInstance().getIndicatorValue(IndicatorType.Y_AXIS_TYPE) == 1) {
            val data = mutableListOf<Double>()
            this.data.forEach {
                data.add(it.getOrNull(position) ?: Double.NaN)
            }
            // Kotlin's minOrNull on doubles returns NaN if any value is NaN, and a NaN minimum
            // passes through unchanged. A non-positive minimum becomes 1e-6, so the values 0, 5
            // and 10 give a range of 1e-6 to 10.
            val min = data.minOrNull()?.let {
                if (it > 0) {
                    it
                } else if (it.isNaN()) {
                    it
                } else {
                    1e-6
                }
            } ?: Double.NaN
            val max = data.maxOrNull() ?: Double.NaN
            minMax[0] = min
            minMax[1] = max
        } else {
            super.updateMinMax(position, minMax)
        }
    }

    /**
     * Takes a rolling average of closes over n1 bars, then scales it by the two percentages. For
     * example, an average of 100 with e1 = 2 and e2 = 3 gives an upper line of 102, a lower line
     * of 97 and a middle of 99.5.
     */
    override fun calculate(dataContext: IndicatorData) {
        reset()

        val count = dataContext.dataCount
        val n1 = config.indicatorParams[0].let { it.value }
        val e1 = config.indicatorParams[1].let { it.value }.toDouble()
        val e2 = config.indicatorParams[2].let { it.value }.toDouble()
        val mb = config.visibleItems[0].visible
        val ub = config.visibleItems[1].visible
        val lb = config.visibleItems[2].visible
        val up = ArrayList<Double>()
        val down = ArrayList<Double>()
        val m = ArrayList<Double>()
        RollingWindow.calculate(RollingAverage(), dataContext.closeList, n1).forEach {
            val ubValue = (1 + e1 / 100) * it
            val lbValue = (1 - e2 / 100) * it
            up.add(ubValue)
            down.add(lbValue)
            // The middle is the mean of the two bands, so it equals the average only when e1 and
            // e2 are equal.
            m.add((ubValue + lbValue) / 2)
        }
        if (mb) {
            // The rolling result is padStartWith-ed with NaN up to count, so each value lines up
            // with its candle index. A hidden series keeps whatever reset left in its slot.
            data[0] = m.padStartWith(count, Double.NaN).toDoubleArray()
        }
        if (ub) {
            data[1] = up.padStartWith(count, Double.NaN).toDoubleArray()
        }
        if (lb) {
            data[2] = down.padStartWith(count, Double.NaN).toDoubleArray()
        }
    }

}
