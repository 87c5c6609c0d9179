package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme
import sp.dralatro.util.SocketPriceUtil
import sp.dralatro.util.drawRectBetween

/**
 * Draws full candles: the high-to-low wick and an open-to-close body two thirds of the slot wide,
 * coloured by whether the candle closed above, at or below its open. Flat candles share the
 * negative colour, as in CandleShadowRenderer.
 */
@Hide
internal class CandleBodyRenderer(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext, name) {
    private val upPaint = Paint()
    private val downPaint = Paint()

    init {
        upPaint.strokeWidth = 2F
        upPaint.style = Paint.Style.FILL
        downPaint.strokeWidth = 2F
        downPaint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        val kLineProvider = plotterState.dataProvider as? KLineDataProvider ?: return
        val dataSource = plotterState.manager.getDataSource(seriesName) ?: return
        val tl = plotterState.timeline ?: return
        val range = plotterState.range ?: return
        val latestIndex = dataSource.itemCount - 1
        val kItems = kLineProvider.items ?: return
        val slotSize = tl.slotWidth
        val halfBody = slotSize / 3
        var x = slotSize * 0.5F - tl.leftOffset

        for (index in tl.startIndex until tl.endIndex) {
            var item = kItems[index]
            // The newest item follows the live socket price, as its wick does.
            if (index == latestIndex) {
                item = SocketPriceUtil.applySocketPrice(item)
            }
            // A NaN open or close draws nothing for that slot.
            if (!item.open.isNaN() && !item.close.isNaN()) {
                val paint = if (item.close > item.open) upPaint else downPaint
                canvas.drawLine(x, range.valueToPixelRaw(item.high), x, range.valueToPixelRaw(item.low), paint)
                val top = range.valueToPixelRaw(item.open)
                val bottom = range.valueToPixelRaw(item.close)
                if (top == bottom) {
                    canvas.drawLine(x - halfBody, top, x + halfBody, top, paint)
                } else {
                    canvas.drawRectBetween(x - halfBody, top, x + halfBody, bottom, paint)
                }
            }
            x += slotSize
        }
    }

    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        upPaint.color = theme.positiveColor
        downPaint.color = theme.negativeColor
    }

    override fun refresh() {
    }

    override fun release() {}
}
