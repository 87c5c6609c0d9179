/*
 * Draws a columnar indicator as thin sticks from the zero axis, reusing the base plotter's
 * signed-series drawing with paints built from the theme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.ColumnarPaintType
import sp.dralatro.core.indicator.plotter.IndicatorPlotterBase
import sp.dralatro.theme.Theme

/**
 * 线状绘制器: 柱子太窄时, 指标数值画成从 0 轴出发的竖线
 */
@Hide
class StickIndicatorPlotter(chartContext: ChartContext, name: String) :
    IndicatorPlotterBase(chartContext, name, ColumnarPaintType.STICK) {

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        super.applyTheme(theme)
        // This comes after super.applyTheme, so these signed paints are the ones left in paints
        // even if the base call set its own.
        paints = signedPaints(theme)
    }

    override fun drawColumns(canvas: Canvas) = drawSignedSeries(canvas)
}
