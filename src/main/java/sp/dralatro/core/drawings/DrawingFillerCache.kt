/*
 * Keeps a list of drawing objects built from the data's drawing items. Every data update clears
 * fillers and rebuilds one entry per item with DrawingUtil.genFillers, in item order. Range
 * changes leave the list untouched.
 */
package sp.dralatro.core.drawings

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.DrawingUtil

@Hide
class DrawingFillerCache(context: ChartContext, name: String) :
    DataProvider(context, name) {

    val fillers = ArrayList<BaseDrawing>()

    override fun onRangeChanged(rangeUpdated: Int, dataRange: DoubleArray) {
        // 数据范围变了不用更新
    }

    override fun onDataUpdated(dataContext: IndicatorData) {
        val drawings = dataContext.data.drawingItems()
        fillers.clear()
        for (drawing in drawings) {
            val filler = DrawingUtil.genFillers(drawing)
            fillers.add(filler)
        }
    }


}
