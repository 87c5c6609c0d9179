/*
 * Draws each visible candle's high-to-low wick as a vertical line, colored by how its close
 * compares with its open. It reads the timeline, value range and K-line items from the plotter
 * state, swapping the newest item for its socket-priced version. x starts half a slot in from the
 * timeline's left offset and moves one slot per index. Colors come only from applyTheme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme
import sp.dralatro.util.SocketPriceUtil

@Hide
internal class CandleShadowRenderer(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext, name) {
    private val upPaint = Paint()
    private val downPaint = Paint()
    private val flatPaint = Paint()

    init {
        upPaint.strokeWidth = 2F
        upPaint.style = Paint.Style.FILL
        downPaint.strokeWidth = 2F
        downPaint.style = Paint.Style.FILL
        flatPaint.strokeWidth = 2F
        flatPaint.style = Paint.Style.FILL
    }

    /**
     * Returns without drawing if the provider is not a KLineDataProvider or if the data source,
     * timeline, range or items are missing. With slotWidth 10 and leftOffset 3, the first wick is
     * at x=2 and the next at x=12.
     */
    override fun draw(canvas: Canvas) {
        val kLineProvider = plotterState.dataProvider as? KLineDataProvider ?: return
        val dataSource = plotterState.manager.getDataSource(seriesName) ?: return
        val tl = plotterState.timeline ?: return
        val range = plotterState.range ?: return
        val latestIndex = dataSource.itemCount - 1
        val kItems = kLineProvider.items ?: return
        val slotSize = tl.slotWidth
        val gap = slotSize * 0.5F
        var x = gap - tl.leftOffset

        for (index in tl.startIndex until tl.endIndex) {
            var item = kItems[index]
            // Only the data source's last item takes the live socket price; earlier candles are
            // drawn as stored.
            if (index == latestIndex) {
                item = SocketPriceUtil.applySocketPrice(item)
            }
            val hi = range.valueToPixelRaw(item.high)
            val lo = range.valueToPixelRaw(item.low)
            if (item.close > item.open) {
                canvas.drawLine(x, hi, x, lo, upPaint)
            } else if (item.close == item.open) {
                canvas.drawLine(x, hi, x, lo, flatPaint)
            } else if (item.close < item.open) {
                canvas.drawLine(x, hi, x, lo, downPaint)
            }
            x += slotSize
        }
    }

    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        upPaint.color = theme.positiveColor
        downPaint.color = theme.negativeColor
        // Flat candles share the negative color with falling ones.
        flatPaint.color = theme.negativeColor
    }

    override fun release() {}
}
