package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.core.indicator.IndicatorData

/**
 * Turns the data of a data source into values for a range. The core calls [calculate] when the
 * data changes and [computeMinMax] for each visible index; each hook by default hands on to the
 * next name, so an override under any of the names is reached.
 */
@Hide
abstract class DataProvider(val chartContext: ChartContext, name: String) : SeriesName(name) {

    fun chartContext(): ChartContext = chartContext

    val context: ChartContext get() = chartContext

    fun dataSourceName(): String = seriesName

    /** Lowest and highest value over the visible indexes; min > max when there is none. */
    var min: Double = Double.MAX_VALUE
        internal set
    var max: Double = -Double.MAX_VALUE
        internal set

    /** NaN draws nothing. */
    open fun getLastClose(): Double = Double.NaN

    internal open fun calculate(dataContext: IndicatorData) = onData(dataContext)
    internal open fun onData(dataContext: IndicatorData) = updateData(dataContext)
    internal open fun updateData(dataContext: IndicatorData) = update(dataContext)
    internal open fun update(dataContext: IndicatorData) = refreshData(dataContext)
    internal open fun refreshData(dataContext: IndicatorData) = onDataUpdated(dataContext)
    internal open fun onDataUpdated(dataContext: IndicatorData) {}

    /** minMax[0] gets the low and minMax[1] the high at index; NaN means no data there. */
    open fun computeMinMax(index: Int, minMax: DoubleArray) = fillMinMax(index, minMax)
    open fun fillMinMax(index: Int, minMax: DoubleArray) = updateMinMax(index, minMax)
    open fun updateMinMax(index: Int, minMax: DoubleArray) = calculateMinMax(index, minMax)
    open fun calculateMinMax(index: Int, minMax: DoubleArray) {}

    open fun onRangeChanged(rangeUpdated: Int, dataRange: DoubleArray) {}

    /** Folds [computeMinMax] over the indexes start until end into [min] and [max]. */
    internal fun updateRange(start: Int, end: Int) {
        var lo = Double.MAX_VALUE
        var hi = -Double.MAX_VALUE
        val minMax = DoubleArray(2)
        for (i in start until end) {
            minMax[0] = Double.NaN
            minMax[1] = Double.NaN
            computeMinMax(i, minMax)
            if (!minMax[0].isNaN() && minMax[0] != Double.MAX_VALUE) lo = Math.min(lo, minMax[0])
            if (!minMax[1].isNaN() && minMax[1] != -Double.MAX_VALUE) hi = Math.max(hi, minMax[1])
        }
        min = lo
        max = hi
        onRangeChanged(end - start, doubleArrayOf(lo, hi))
    }
}
