package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.NanSkippingRollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.removeLeadingNaN

@Hide
class MomentumRatioIndicator(
    chartContext: ChartContext,
    name: String,
    config: IndicatorConfig
) : IndicatorProvider(chartContext, name, config) {
    override fun calculate(dataContext: IndicatorData) {
        reset()

        val listSize = dataContext.dataCount
        val lastIndex = dataContext.lastIndex

        val indicatorConfig = config.indicatorParams
        val period = indicatorConfig[0].value
        val rsiSmooth = config.indicatorParams[1].value

        val showIndicator1 = config.visibleItems[0].visible
        val showIndicator2 = config.visibleItems[1].visible

        // 数据源
        val dataSource1 = dataContext.highList
        val dataSource2 = dataContext.lowList
        val dataSource3 = dataContext.volumeList
        val temp = mutableListOf<Double>()
        val temp2 = mutableListOf<Double>()
        val temp3 = mutableListOf<Double>()
        val temp4 = mutableListOf<Double>()
        // One averager serves every pass, so it is reset before each reuse to keep window state
        // from leaking between series.
        val ma = NanSkippingRollingAverage(listSize)
        for ((index, item1) in dataSource1.withIndex()) {
            val item2 = dataSource2[index]
            temp.add(item1 - item2)

        }
        // 成交量均值与成交量之比
        val emaPrice = RollingWindow.calculate(ma, dataSource3, period)
        dataSource3.forEachIndexed { index, _ ->
            temp2.add(emaPrice[index] / dataSource3[index])
        }
        // 最高价与最低价之和的变动百分比
        dataSource3.forEachIndexed { index, _ ->
            temp3.add(if (index >= 1) {
                (dataSource1[index] + dataSource2[index] - (dataSource1[index - 1] + dataSource2[index - 1])) * 100 / (dataSource1[index] + dataSource2[index])
            } else {
                // Bar 0 has no previous bar, so every later series begins with NaN.
                Double.NaN
            })
        }
        ma.reset()
        val rangeAverage = RollingWindow.calculate(ma, temp, period)
        dataSource3.forEachIndexed { index, _ ->
            temp4.add(if (temp3[index].isNaN() || index > lastIndex) {
                Double.NaN
            } else {
                (temp3[index] * temp2[index]) * temp[index] / rangeAverage[index]
            })
        }
        // Leading NaN, always including bar 0, is removed here so it does not enter the rolling
        // average.
        val shi3 = temp4.removeLeadingNaN()
        ma.reset()
        val shi2 = RollingWindow.calculate(ma, shi3, period)
        if (showIndicator1) {
            data[0] = shi2.toDoubleArray()
        }
        if (showIndicator2) {
            val shi = shi2.removeLeadingNaN()
            ma.reset()
            val shi1 = RollingWindow.calculate(ma, shi, rsiSmooth)
            data[1] = shi1.toDoubleArray()
        }

    }
}
