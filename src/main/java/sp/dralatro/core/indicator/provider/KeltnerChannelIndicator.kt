/*
 * Builds a Keltner channel: the middle line is the EMA of closes, and the upper and lower lines
 * add and subtract m times the EMA of true range. All three series are always computed. The
 * visible flags only choose which of data slots 0 (upper), 1 (middle) and 2 (lower) get filled.
 * updateMinMax uses its own range when the y-axis setting is 1 and the base range otherwise.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.abs
import kotlin.math.max
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.Ema
import sp.dralatro.chart.ChartContext
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import sp.dralatro.util.runIfTrue

/**
 * 肯特纳通道
 * 中轨为一定周期内的EMA，上轨为一定参数的ATR加上EMA，下轨为EMA减去相应的ATR。
 */
@Hide
class KeltnerChannelIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        // In this mode the range is the minimum and maximum across all lines at index.
        if (KLineManager.getInstance().getIndicatorValue(IndicatorType.Y_AXIS_TYPE) == 1) {
            val chartValues: MutableList<Double> = mutableListOf()

            data.forEach { chartValues += it.getOrNull(index) ?: Double.NaN }

            // Kotlin's minOrNull returns NaN if any line holds NaN at this index, and NaN is kept
            // as is. A zero or negative minimum is raised to 0.000001, so the lower bound stays
            // above zero.
            val minValue = chartValues.minOrNull() ?: Double.NaN
            minMax[0] = if (minValue > 0 || minValue.isNaN()) minValue else 0.000001

            val maxValue = chartValues.maxOrNull() ?: Double.NaN
            minMax[1] = maxValue
        } else {
            super.updateMinMax(index, minMax)
        }
    }

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        val values = dataContext.data.dataItems
        val n = config.indicatorParams[0].value
        val m = config.indicatorParams[1].value.toDouble()
        val upper = config.visibleItems[0].visible
        val middle = config.visibleItems[1].visible
        val lower = config.visibleItems[2].visible

        // These lists are filled in step with middleEma, so all three end up with its length.
        val upperValues = mutableListOf<Double>()
        val lowerValues = mutableListOf<Double>()
        val middleValues = mutableListOf<Double>()

        // 计算tr
        val trueRanges = mutableListOf<Double>()
        // Same true range as the ATR indicator: the largest of high minus low and the gaps from
        // the previous close. The first candle uses high minus low.
        values.forEachIndexed { index, chartData ->
            val v = if (index > 0) {
                max(
                    (chartData.high - chartData.low),
                    max(
                        abs(chartData.high - values[index - 1].close),
                        abs(chartData.low - values[index - 1].close)
                    )
                )
            } else {
                (chartData.high - chartData.low)
            }
            trueRanges.add(v)
        }
        // Middle is the EMA of the closes over n. Band width is m times the EMA of true range.
        val middleEma = Ema().calculate(dataContext.closeList, n, true)
        val rangeEma = Ema().calculate(trueRanges, n, true)
        middleEma.forEachIndexed { index, v1 ->
            val up = v1 + rangeEma[index] * m
            // Example: EMA 100, smoothed range 2 and m = 2 give an upper of 104 and a lower of 96.
            // rangeEma must be at least as long as middleEma.
            val dn = v1 - rangeEma[index] * m
            middleValues += v1
            upperValues += up
            lowerValues += dn
        }

        middle runIfTrue {
            data[1] = padStart(dataCount, middleValues).toDoubleArray()
        }

        upper runIfTrue {
            data[0] = padStart(dataCount, upperValues).toDoubleArray()
        }

        lower runIfTrue {
            data[2] = padStart(dataCount, lowerValues).toDoubleArray()
        }
    }

    /**
     * Channel values use the price decimal count from KLineManager.
     */
    override fun getPrecision(): Int = KLineManager.getInstance().decimal

}
