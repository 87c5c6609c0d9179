/*
 * Draws horizontal grid lines across the full width of the area at every gradation of the range
 * that shares this renderer's subtype. Lines are drawn only when the grid switch was on at the
 * last applyTheme call. In fixed ranges, a line whose value formats as 0.00 uses zeroPaint instead
 * of linePaint.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint

import kotlin.math.abs

import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.theme.Theme
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.NumberFormatUtil

/**
 * 用于绘制网格线。
 */
@Hide
class GridLineRenderer(chartContext: ChartContext,name:String) : ChartPlotter(chartContext,name) {
    var showGridLines = false
    var linePaint = Paint()
    var zeroPaint = Paint()

    /**
     * 在 canvas 上绘制内容。主要绘制网格。
     */
    override fun draw(canvas: Canvas) {
        val chartManager = chartContext.chartManager
        val area = chartManager.getArea(subtype) ?: return
        val range = chartManager.getRange(subtype) ?: return
        chartManager.timelineRange ?: return

        if (range.span == 0.0) return

        val isFixed = range is FixedRange
        if (showGridLines) {
            val left = area.left
            val right = area.right
            // 从 ChartRange 中查询格线位置
            val raws = range.gradations
            for (raw in raws) {
                val pixel = range.valueToPixelRaw(raw)
                // The row is converted back to a value and its absolute value is formatted. The
                // line takes zeroPaint only if that text is 0.00 and the range is fixed.
                val paint = if (NumberFormatUtil.formatAuto(abs(range.pixelToValue(pixel))) == "0.00" && isFixed) zeroPaint else linePaint
                canvas.drawLine(left, pixel, right, pixel, paint)
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        showGridLines = KlineManagerUtil.isSwitchOn(IndicatorType.GRID_VISIBILITY)

        linePaint.strokeWidth = 1f
        linePaint.style = Paint.Style.STROKE
        linePaint.color = theme.getGridColor(Theme.GRID_PLOT_LINE)
        // zeroPaint copies linePaint after its stroke is set, so only the color differs.
        zeroPaint = Paint(linePaint)
        zeroPaint.color = theme.getColor("value_indicator_line_color_0")
    }

    override fun refresh() {}
}
