/*
 * Turns the provider's signals into dots and optional labels, and records a hit item for each
 * drawn dot. Every draw resets the PosItemIndex, adds one item per signal that passes the
 * latest-only and visible-range filters, and commits it. handleClick resolves taps against that
 * committed set only. Drawing is clipped to the area between a save and restore. applyTheme
 * supplies the dot and text colours.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartEventManager
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.provider.SignalGraphProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.PosItem
import sp.dralatro.util.PosItemIndex

/**
 * Draws the signal alerts of a [SignalGraphProvider] as dots at their time and price, with the
 * signal name beside them unless KLineManager hides signal info. A tap on a dot posts
 * onSignalAlertClick.
 */
@Hide
class SignalGraphPlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val buyPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL }
    private val sellPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL }
    private val textPaint = Paint().apply { isAntiAlias = true; textSize = Dimensions.spToPx(9f) }
    /**
     * Rebuilt by draw and queried by handleClick.
     */
    private val hitTester = PosItemIndex()

    override fun draw(canvas: Canvas) {
        val manager = chartContext.chartManager
        val provider = getEffectiveDataProvider() as? SignalGraphProvider ?: return
        val area = manager.getArea(areaName) ?: return
        val timeline = manager.getTimeline(seriesName) ?: return
        val range = manager.getRange(areaName) ?: return
        val builder = hitTester.builder().reset()
        val radius = Dimensions.dipToPx(4f)
        // The drawn dot has a 4dp radius, and the wider 12dp radius is the fallback tap area.
        val touchRadius = Dimensions.dipToPx(12f)
        // When the SIGNAL_SHOW_LATEST indicator value is 1, only signals the provider reports as
        // latest are drawn.
        val latestOnly = KLineManager.getInstance().getIndicatorValue(IndicatorType.SIGNAL_SHOW_LATEST) == 1
        canvas.save()
        // Clipping keeps dots and labels near the edge from spilling outside the area. The restore
        // below undoes it.
        canvas.clipRect(area.left, area.top, area.right, area.bottom)
        provider.signals.values.forEach { list ->
            list.forEach signal@{ signal ->
                if (latestOnly && !provider.isLatestSignal(signal)) return@signal
                val index = timeline.indexOf(signal.time)
                // Signals outside the timeline's visible index window are skipped and get no hit
                // item.
                if (index < timeline.startIndex || index >= timeline.endIndex) return@signal
                val x = timeline.xOf(index)
                val y = range.valueToPixelRaw(signal.price)
                // Any side other than "sell" is drawn with the buy colour.
                canvas.drawCircle(x, y, radius, if (isSell(signal)) sellPaint else buyPaint)
                if (!KLineManager.getInstance().isHideSignalInfo) {
                    // The label starts one dot diameter (8dp) right of the centre and is lowered
                    // by a third of the text size so it sits near the dot's middle.
                    canvas.drawText(signal.name, x + radius * 2, y + textPaint.textSize / 3, textPaint)
                }
                val hit = PosItem.obtain()
                // The exact hit rect is the dot's own 8dp square.
                hit.hitRect.set(x - radius, y - radius, x + radius, y + radius)
                // A 24dp square around the dot is stored as fallbackRect for PosItemIndex.
                hit.fallbackRect.set(x - touchRadius, y - touchRadius, x + touchRadius, y + touchRadius)
                hit.value = signal
                builder.add(hit)
            }
        }
        canvas.restore()
        builder.commit()
    }

    /**
     * The comparison ignores case, so "SELL" and "Sell" also count as sell.
     */
    private fun isSell(signal: IndicSignalGraphData): Boolean = signal.side.equals("sell", true)

    override fun handleClick(dataSourceName: String, touchX: Int, touchY: Int, tag: String): Boolean {
        // Returns false when no committed signal lies under the touch.
        val signal = hitTester.findItemAt(touchX, touchY) as? IndicSignalGraphData ?: return false
        ChartEventManager.postSignalAlertClick(signal, touchX, touchY, tag)
        return true
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        buyPaint.color = theme.positiveColor
        sellPaint.color = theme.negativeColor
        textPaint.color = theme.getTextColor(1)
    }

    override fun refresh() {
    }
}
