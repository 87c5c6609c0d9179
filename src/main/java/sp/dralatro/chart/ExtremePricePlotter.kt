/*
 * Scans the visible candles on each draw for the indexes of the highest high and the lowest low,
 * then draws both marks with one shared paint.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.theme.Theme
import sp.dralatro.util.NumberFormatUtil

/**
 * Marks the highest high and the lowest low of the visible candles with a short line and the
 * price, pointing from the candle towards the middle of the area.
 */
@Hide
class ExtremePricePlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {
    private val textPaint = PaintFactory.createPaint(true).apply { textSize = Dimensions.spToPx(9).toFloat() }
    private val lineLength = Dimensions.dipToPx(12f)

    override fun draw(canvas: Canvas) {
        val timeline = plotterState.timeline ?: return
        val range = plotterState.range ?: return
        val area = plotterState.area ?: return
        val items = timeline.dataSource.items
        var hi = -1
        var lo = -1
        for (i in timeline.startIndex until timeline.endIndex) {
            val item = items[i]
            // Only a strictly higher high or lower low replaces the index, so ties keep the
            // earlier candle; -1 means nothing has been seen yet.
            if (hi < 0 || item.high > items[hi].high) hi = i
            if (lo < 0 || item.low < items[lo].low) lo = i
        }
        // An empty visible window leaves both indexes at -1, and since they are set together,
        // checking hi also covers lo.
        if (hi < 0) return
        val fm = textPaint.fontMetrics
        // dy is -top (positive) for the high and -bottom (negative) for the low, so halving it
        // moves the high's label down and the low's label up.
        mark(canvas, timeline.xOf(hi), range.valueToPixel(items[hi].high), items[hi].high, area, -fm.top)
        mark(canvas, timeline.xOf(lo), range.valueToPixel(items[lo].low), items[lo].low, area, -fm.bottom)
    }

    private fun mark(canvas: Canvas, x: Float, y: Float, value: Double, area: Area, dy: Float) {
        val text = NumberFormatUtil.formatByDecimal(value, ChartSettings.of(chartContext))
        // With centerX 200, a high at x=150 draws its line to 150+lineLength, and its left-aligned
        // text starts 2 px past that.
        val toRight = x < area.centerX
        val end = if (toRight) x + lineLength else x - lineLength
        canvas.drawLine(x, y, end, y, textPaint)
        // The alignment is changed on the shared paint, so it is set again before every drawText.
        textPaint.textAlign = if (toRight) Paint.Align.LEFT else Paint.Align.RIGHT
        canvas.drawText(text, if (toRight) end + 2 else end - 2, y + dy / 2, textPaint)
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        textPaint.color = theme.getTextColor(Theme.TEXT_MIN_MAX_DATA)
    }
}
