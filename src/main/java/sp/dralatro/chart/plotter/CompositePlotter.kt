/*
 * Draws child plotters in array order and shifts the canvas down by each child's resolved layer
 * index after it draws, so later children stack below it. The canvas state saved before the loop
 * is restored afterwards, which leaves the caller's transform unchanged.
 */
package sp.dralatro.chart.plotter

import android.graphics.Canvas

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.CandleInfoPlotter
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme

/**
 * 依次绘制子plotter，每个绘制后按其高度向下平移画布
 */
@Hide
internal class CompositePlotter(chartContext: ChartContext, name: String, private val plotters: Array<ChartPlotter>) : ChartPlotter(chartContext, name) {

    /**
     * 自己ChartPlotter的draw方法调用弄到一个可以手动清除矩阵的地方
     */
    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        plotters.forEach {
            it.draw(canvas)
            var layerIndex = it.resolveLayerIndex()
            // While candle info is hidden, the candle-info plotter takes no vertical space, so the
            // next child draws where it would have been.
            if (!KLineManager.getInstance().isShowCandleInfo && it is CandleInfoPlotter) {
                layerIndex = 0
            }

            if (layerIndex > 0) {
                canvas.translate(0F, layerIndex.toFloat())
            }
        }
        canvas.restoreToCount(saveCount)
    }

    override fun applyTheme(theme: Theme?) {
        plotters.forEach {
            it.applyTheme(theme)
        }
    }

    override fun refresh() {
        plotters.forEach {
            it.refresh()
        }
    }

}
