/*
 * Draws an indicator as columns through the signed-series routine of its base class.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.ColumnarPaintType
import sp.dralatro.core.indicator.plotter.IndicatorPlotterBase
import sp.dralatro.theme.Theme

/**
 * 柱状绘制器: 指标数值画成柱子, 正值用涨色, 负值用跌色
 */
@Hide
class ColumnarIndicatorPlotter(chartContext: ChartContext, name: String) :
    IndicatorPlotterBase(chartContext, name, ColumnarPaintType.COLUMN) {

    override fun applyTheme(theme: Theme?) {
        // A null theme returns at once, keeping the previous paints and skipping the base theming.
        theme ?: return
        super.applyTheme(theme)
        paints = signedPaints(theme)
    }

    override fun drawColumns(canvas: Canvas) = drawSignedSeries(canvas)
}
