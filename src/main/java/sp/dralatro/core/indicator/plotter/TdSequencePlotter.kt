/*
 * Writes TD counts from the provider's two series as text at each visible bar, with up counts
 * above the high and down counts below the low. applyTheme fetches the timeline, range and
 * provider and colours both paints. draw returns early until applyTheme has run with a non-null
 * theme. Counts, items and bars share one index, so series[0], series[1] and the data source items
 * are read at the same position.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.PaintFactory
import sp.dralatro.chart.Timeline
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.indicator.provider.TdSequenceIndicator
import sp.dralatro.theme.Theme

/**
 * TD 序列: 上涨计数写在K线最高价上方, 下跌计数写在最低价下方
 *
 * Counts of 0 are not written. With the config's only item (TD_ONLY_913) visible, only 9 and 13
 * are written.
 */
@Hide
class TdSequencePlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private var timeline: Timeline? = null
    private var range: ChartRange? = null
    private var provider: TdSequenceIndicator? = null
    private val upPaint: Paint = PaintFactory.createPaint(true).apply {
        textAlign = Paint.Align.CENTER
        textSize = Dimensions.spToPx(8f)
    }
    /**
     * Copies upPaint's alignment and text size. Only the colour diverges, when applyTheme runs.
     */
    private val downPaint: Paint = Paint(upPaint)

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        val manager = chartContext.chartManager
        timeline = manager.getTimeline(type)
        range = manager.getRange(subtype)
        provider = manager.getDataProvider(name) as? TdSequenceIndicator
        upPaint.color = theme.positiveColor
        downPaint.color = theme.negativeColor
    }

    override fun draw(canvas: Canvas) {
        val timeline = timeline ?: return
        val range = range ?: return
        val provider = provider ?: return
        val items = chartContext.chartManager.getDataSource(seriesName)?.items ?: return
        // A missing first visible item counts as off, so every positive count is shown.
        val only913 = provider.config.visibleItems.getOrNull(0)?.visible == true
        val barWidth = timeline.barWidth().toFloat()
        // x starts at the middle of the first visible bar, shifted left by the timeline offset,
        // and advances one bar width per step.
        var x = barWidth / 2 - timeline.offset()
        for (i in timeline.startIndex() until timeline.endIndex()) {
            val item = items.getOrNull(i)
            if (item != null) {
                // A bar with no count becomes NaN and is not written.
                val up = provider.series[0].getOrNull(i) ?: Double.NaN
                val down = provider.series[1].getOrNull(i) ?: Double.NaN
                if (shows(up, only913)) {
                    // Subtracting the descent raises the baseline so the bottom of the text sits
                    // at the high's pixel.
                    canvas.drawText(up.toInt().toString(), x, range.valueToPixelRaw(item.high) - upPaint.descent(), upPaint)
                }
                if (shows(down, only913)) {
                    // ascent is negative, so subtracting it lowers the baseline until the top of
                    // the text sits at the low's pixel.
                    canvas.drawText(down.toInt().toString(), x, range.valueToPixelRaw(item.low) - downPaint.ascent(), downPaint)
                }
            }
            x += barWidth
        }
    }

    /**
     * For example, 9.0 is shown in either mode, 7.0 only when only913 is false, and 0 or NaN
     * never. Shown counts are truncated by toInt.
     */
    private fun shows(count: Double, only913: Boolean): Boolean =
        !count.isNaN() && count > 0 && (!only913 || count == 9.0 || count == 13.0)

    override fun refresh() {
    }
}
