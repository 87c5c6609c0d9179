/*
 * On each draw, reads the countdown text and centres it horizontally in its area, placed against
 * the pixel of the last close from the provider named "<rangeName>.m".
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme

/**
 * Shows the countdown to the end of the current candle (KLineManager.endCountDownText) in the
 * value-axis strip, just under the latest price.
 */
@Hide
class CountDownPlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {
    private val textPaint = PaintFactory.createPaint(true).apply {
        textSize = Dimensions.spToPx(9).toFloat()
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val text = KLineManager.getInstance().endCountDownText
        if (text.isEmpty()) return
        val area = plotterState.area ?: return
        val rangeName = rangeName ?: return
        val range = chartContext.chartManager.getRange(rangeName) ?: return
        val last = chartContext.chartManager.getDataProvider("$rangeName.m")?.getLastClose() ?: return
        // A NaN close, which is the base provider's default, or a range with zero span draws
        // nothing.
        if (last.isNaN() || range.span == 0.0) return
        val fm = textPaint.fontMetrics
        // The text sits one and a half line heights below the price: with a line height (bottom
        // minus top) of 12 px, that is 18 px under it.
        val y = range.valueToPixel(last) + (fm.bottom - fm.top) * 1.5f
        canvas.drawText(text, area.centerX, y, textPaint)
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        textPaint.color = theme.getTextColor(Theme.TEXT_LAST_DATA)
    }
}
