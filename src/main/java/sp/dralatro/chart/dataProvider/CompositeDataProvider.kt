/*
 * Combines several child data providers into one: calculate is forwarded to every child in array
 * order. The vertical range for an index is the smallest minimum and the largest maximum that the
 * children report, and NaN values are skipped.
 */
package sp.dralatro.chart.dataProvider

import kotlin.math.max
import kotlin.math.min

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.core.indicator.IndicatorData

/**
 * 子DataProvider不会单独处理交互事件
 */
@Hide
internal class CompositeDataProvider(chartContext: ChartContext, name: String, private val providers: Array<DataProvider>) : DataProvider(chartContext, name) {
    override fun computeMinMax(index: Int, minMax: DoubleArray) {
        val childMinMax = DoubleArray(2)
        var yMin = Double.MAX_VALUE
        var yMax = -Double.MAX_VALUE
        providers.forEach {
            it.computeMinMax(index, childMinMax)
            if (!childMinMax[0].isNaN()) yMin = min(childMinMax[0], yMin)
            if (!childMinMax[1].isNaN()) yMax = max(childMinMax[1], yMax)
        }
        // If there are no children, or every child reports NaN, the output stays at MAX_VALUE and
        // -MAX_VALUE, so the minimum is larger than the maximum.
        minMax[0] = yMin
        minMax[1] = yMax
    }

    override fun calculate(dataContext: IndicatorData) {
        providers.forEach {
            it.calculate(dataContext)
        }
    }
}
