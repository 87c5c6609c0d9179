/*
 * Renders the provider's aisrlData as full-width horizontal lines inside the chart area and keeps
 * a hit index so a tap can be mapped back to a bucket. Each draw resets the PosItemIndex, refills
 * it and commits it. handleClick only reads what the last draw committed, so taps match what is on
 * screen. applyTheme sets the two line colours, and the label paint takes the colour of whichever
 * line it labels.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartEventManager
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.data.AISRLInfo
import sp.dralatro.chart.data.AISRLItem
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.indicator.provider.AisrlProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.PosItem
import sp.dralatro.util.PosItemIndex

/**
 * Draws the support (ask) and resistance (bid) buckets of an [AisrlProvider] as dashed price lines
 * with their amount at the right edge. A tap on a line posts onAISRLClick.
 */
@Hide
class AisrlPlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val askPaint = linePaint()
    private val bidPaint = linePaint()
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = Dimensions.spToPx(9f)
        textAlign = Paint.Align.RIGHT
    }
    /**
     * Filled by draw and read by handleClick, which uses no other state of this class.
     */
    private val hitTester = PosItemIndex()

    private fun linePaint() = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = Dimensions.dipToPx(1f)
        pathEffect = DashPathEffect(floatArrayOf(Dimensions.dipToPx(4f), Dimensions.dipToPx(2f)), 0f)
    }

    override fun draw(canvas: Canvas) {
        // A missing provider, area or range ends the draw before the hit index is reset.
        val provider = getEffectiveDataProvider() as? AisrlProvider ?: return
        val area = chartContext.chartManager.getArea(areaName) ?: return
        val range = chartContext.chartManager.getRange(areaName) ?: return
        val builder = hitTester.builder().reset()
        // 6dp is half the height of each line's tap band and twice the gap between the line and
        // its label.
        val touch = Dimensions.dipToPx(6f)
        fun drawItems(items: List<AISRLItem>?, paint: Paint) {
            items?.forEach { item ->
                val y = range.valueToPixelRaw(item.price)
                // Prices that map above or below the area are neither drawn nor tappable.
                if (y < area.top || y > area.bottom) return@forEach
                canvas.drawLine(area.left, y, area.right, y, paint)
                textPaint.color = paint.color
                // Right-aligned at the area's right edge, with its baseline 3dp above the line.
                canvas.drawText(item.amount.toString(), area.right, y - touch / 2, textPaint)
                val hit = PosItem.obtain()
                // The tap band spans the area's full width and is 12dp tall, centred on the line.
                hit.hitRect.set(area.left, y - touch, area.right, y + touch)
                hit.value = item
                builder.add(hit)
            }
        }
        drawItems(provider.aisrlData.askList, askPaint)
        drawItems(provider.aisrlData.bidList, bidPaint)
        builder.commit()
    }

    override fun handleClick(dataSourceName: String, touchX: Int, touchY: Int, tag: String): Boolean {
        // Returns false when no committed item lies under the touch, so the click is reported as
        // unhandled.
        val item = hitTester.findItemAt(touchX, touchY) as? AISRLItem ?: return false
        ChartEventManager.postAISRLClick(AISRLInfo(item.amount, item.price, touchX, touchY), tag)
        return true
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        // Ask lines take the theme's negative colour and bid lines take its positive colour.
        askPaint.color = theme.negativeColor
        bidPaint.color = theme.positiveColor
    }

    override fun refresh() {
    }
}
