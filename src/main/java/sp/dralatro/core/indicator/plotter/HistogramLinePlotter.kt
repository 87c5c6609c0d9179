/*
 * Draws an indicator with three series: bars for the third series running from the zero level, and
 * two polylines for the first two. applyTheme sets the paint colours and caches the timeline,
 * value range and data provider from the chart manager. draw relies on those cached references and
 * draws nothing until applyTheme has run with a non-null theme. draw walks the visible indices
 * once, tracking a per-slot bar position and the previous point of each line so each segment joins
 * the last slot to the current one.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.Timeline
import sp.dralatro.core.indicator.provider.MacdHistogramIndicator
import sp.dralatro.theme.Theme

/**
 * Draws the third data series as thin vertical bars from the zero line and the
 * first two series as lines.
 */
@Hide
class HistogramLinePlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val positiveBarPaint = Paint()
    private val negativeBarPaint = Paint()
    private val line1Paint: Paint
    private val line2Paint: Paint

    private var timeline: Timeline? = null
    private var range: ChartRange? = null
    private var dataProvider : DataProvider? = null

    private var showLine1 = true
    private var showLine2 = true
    private var showBars = true

    /**
     * Empty; the cached timeline, range and provider change only in applyTheme.
     */
    override fun refresh() {

    }

    override fun applyTheme(theme: Theme?) {

        // A null theme leaves colours and cached references as they were, so draw keeps using
        // whatever an earlier call set, or draws nothing if none did.
        theme?:return

        positiveBarPaint.color = theme.positiveColor
        negativeBarPaint.color = theme.negativeColor

        line1Paint.color = theme.getAccessoryColor(0)
        line2Paint.color = theme.getAccessoryColor(1)

        val manager = chartContext.chartManager

        @Suppress("UNUSED_VARIABLE")
        val area = manager.getArea(subtype)
        timeline = manager.getTimeline(type)
        range = manager.getRange(subtype)
        dataProvider = manager.getDataProvider(name)
    }

    override fun draw(canvas: Canvas) {

        val timeline = this.timeline?:return
        val range = this.range?:return
        val dataProvider = this.dataProvider?:return

        // A zero-span range is skipped entirely, as is an empty series list below.
        if (range.span == 0.0) {
            return
        }
        // The cast throws ClassCastException when the provider under this name is another type,
        // and reading data[1] and data[2] needs at least three series.
        val data = (dataProvider as MacdHistogramIndicator).data
        if (data.size == 0) {
            return
        }

        val barWidth = timeline.barWidth().toFloat()
        val rightBorder = timeline.offset()

        // Positions are slot-relative minus the timeline offset. With barWidth 10 and offset 3, x
        // starts at -2 (a tenth into the slot) and z at 2 (the slot centre), and both advance by
        // 10 per index.
        var x = barWidth / 10 - rightBorder
        // A value of -1 marks that no previous point has been recorded yet.
        var lastX = -1f
        var lastY1 = -1f
        var lastY2 = -1f
        var z = barWidth / 2 - rightBorder
        val zeroY = range.valueToPixelRaw(0.0)

        val line1 = data[0]
        val line2 = data[1]
        val histogramValues = data[2]

        val startIndex = timeline.startIndex()
        val endIndex = timeline.endIndex()

        // endIndex is exclusive, and indices past a series' size are skipped per series rather
        // than ending the loop.
        for (i in startIndex until endIndex) {

            // Draw the histogram bar:

            if (i < histogramValues.size && !java.lang.Double.isNaN(histogramValues[i])) {
                // Zero counts as positive. Positive bars are drawn at the slot centre z, negative
                // ones at x near the slot's left edge.
                if (histogramValues[i] >= 0) {
                    val y = range.valueToPixelRaw(histogramValues[i])
                    if (showBars) {
                        canvas.drawLine(z, y, z, zeroY, positiveBarPaint)
                    }
                } else {
                    val y = range.valueToPixelRaw(histogramValues[i])
                    if (showBars) {
                        canvas.drawLine(x, zeroY, x, y, negativeBarPaint)
                    }
                }
            }

            // Draw the first line:

            if (i < line1.size && !java.lang.Double.isNaN(line1[i])) {

                val y = range.valueToPixelRaw(line1[i])

                // The segment runs from the previous slot centre lastX to this one. lastY1 keeps
                // the last non-NaN y, so a NaN value draws nothing but does not clear it.
                if (i > startIndex && showLine1 && lastY1 != -1f) {
                    canvas.drawLine(lastX, lastY1, z, y, line1Paint)
                }

                lastY1 = y

            }

            // Draw the second line:

            if (i < line2.size && !java.lang.Double.isNaN(line2[i])) {

                val y = range.valueToPixelRaw(line2[i])

                if (i > startIndex && showLine2 && lastY2 != -1f) {
                    canvas.drawLine(lastX, lastY2, z, y, line2Paint)
                }

                lastY2 = y

            }

            // Shift everything to the right:

            x += barWidth
            // lastX must take z before z advances, so the next segment starts at this slot's
            // centre.
            lastX = z
            z += barWidth

        }
    }

    init {

        // Bars are drawn with drawLine, so their thickness comes from the 2-pixel stroke width set
        // here.
        positiveBarPaint.style = Paint.Style.FILL
        negativeBarPaint.style = Paint.Style.FILL
        positiveBarPaint.strokeWidth = 2f
        negativeBarPaint.strokeWidth = 2f

        line1Paint = Paint()
        line1Paint.style = Paint.Style.STROKE
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = 2f

        line2Paint = Paint()
        line2Paint.style = Paint.Style.STROKE
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = 2f
    }

}
