/*
 * Builds five lines from each bar's high, low and close: two window midpoints, two displaced lines
 * built from midpoints, and a displaced close series. midpoints pads each window result to the bar
 * count, so the conversion and base arrays can be combined element by element. The param at index
 * 1 serves both as the base window length and as the displacement.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.WindowCalculation
import sp.dralatro.calculation.moving_calculation.common.Highest
import sp.dralatro.calculation.moving_calculation.common.Lowest
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart

/**
 * 一目均衡表
 * 转换线: N1 周期内 (最高 + 最低) / 2; 基准线: N2 周期; 先行带A: (转换线 + 基准线) / 2 前移 N2;
 * 先行带B: N3 周期中值前移 N2; 迟行线: 收盘价后移 N2
 */
@Hide
internal class IchimokuIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val dataCount = dataContext.dataCount
        // This value is both the base line's window and the distance every displaced line is
        // moved.
        val shift = config.indicatorParams[1].value
        val conversion = midpoints(dataContext, config.indicatorParams[0].value)
        val base = midpoints(dataContext, shift)
        val lines = arrayOf(
            conversion,
            base,
            shiftedCopy(shift, DoubleArray(dataCount) { (conversion[it] + base[it]) / 2 }),
            shiftedCopy(shift, midpoints(dataContext, config.indicatorParams[2].value)),
            shiftedCopy(-shift, dataContext.closeList.toDoubleArray())
        )
        // Positions in lines follow the order of visibleItems. A hidden line keeps whatever reset
        // left in data.
        lines.forEachIndexed { i, line ->
            if (config.visibleItems[i].visible) {
                data[i] = line
            }
        }
    }

    /**
     * (highest high + lowest low) / 2 over period, padded to the bars.
     */
    private fun midpoints(dataContext: IndicatorData, period: Int): DoubleArray {
        val count = dataContext.dataCount
        val high = WindowCalculation.calculate(Highest(), dataContext.highList, period).padStart(count)
        val low = WindowCalculation.calculate(Lowest(), dataContext.lowList, period).padStart(count)
        // For example, a highest high of 110 and a lowest low of 90 in the window give 100.
        return DoubleArray(count) { (high[it] + low[it]) / 2 }
    }

    /**
     * The precision comes from the global KLineManager decimal rather than from the config.
     */
    override fun getPrecision(): Int = KLineManager.getInstance().decimal
}
