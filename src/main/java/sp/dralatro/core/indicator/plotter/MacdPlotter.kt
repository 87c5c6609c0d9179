/*
 * Draws an indicator with three series: the third as boxes spanning from the zero level to each
 * value, and the first two as polylines. applyTheme colours the paints and caches the timeline,
 * range and provider. draw uses those caches and draws nothing before applyTheme has run with a
 * non-null theme. In one pass over the visible indices, draw places each box two-thirds of a slot
 * wide and centred in it. For each value it picks a flat line, a filled box or an outlined box,
 * and it joins each line from the previous slot centre to the current one.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.abs
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.Timeline
import sp.dralatro.config.HueType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.provider.MacdHistogramIndicator
import sp.dralatro.theme.Theme
import sp.dralatro.util.drawRectBetween

/**
 * Draws the third data series as histogram boxes around the zero line and the
 * first two series as lines.
 */
@Hide
class MacdPlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private var timeline: Timeline? = null
    private var range: ChartRange? = null
    private var dataProvider : DataProvider? = null
    private val positiveStrokePaint = Paint()
    private val positiveFillPaint = Paint()
    private val negativeStrokePaint = Paint()
    private val negativeFillPaint = Paint()
    private val line1Paint: Paint
    private val line2Paint: Paint

    private var showLine1 = true
    private var showLine2 = true

    /**
     * Empty; the cached references change only in applyTheme.
     */
    override fun refresh() {

    }

    override fun applyTheme(theme: Theme?) {
        // A null theme returns early, so draw keeps whatever state an earlier call set, or draws
        // nothing if none did.
        theme?:return

        positiveStrokePaint.color = theme.positiveColor
        positiveFillPaint.color = theme.positiveColor
        negativeStrokePaint.color = theme.negativeColor
        negativeFillPaint.color = theme.negativeColor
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
        // A third of each slot is left as gap, so the box is two-thirds wide; with barWidth 12 the
        // gap is 4 and the box 8.
        val gapBetweenBars = barWidth / 3
        val histogramBarWidth = barWidth - gapBetweenBars

        val rightBorder = timeline.offset()

        // Starting x at a sixth of the slot splits the gap evenly. With barWidth 12 and offset 0
        // the box spans 2 to 10, centred on z = 6.
        var x = barWidth / 6 - rightBorder
        var lastX = -1f
        var lastY1 = -1f
        var lastY2 = -1f
        var z = barWidth / 2 - rightBorder
        // zeroY is the pixel position of value 0, the base of every box.
        val zeroY = range.valueToPixelRaw(0.0)

        val line1 = data[0]
        val line2 = data[1]
        val macdData = data[2]

        val startIndex = timeline.startIndex()
        val endIndex = timeline.endIndex()

        for (i in startIndex until endIndex) {

            // Draw the histogram (filled when the value is not above the previous one):

            if (i < macdData.size && !java.lang.Double.isNaN(macdData[i])) {
                // Zero is treated as positive.
                if (macdData[i] >= 0) {
                    val y = range.valueToPixelRaw(macdData[i])
                    // Values within 2 pixels of zero get a flat line instead of a box. It is drawn
                    // one pixel above zeroY for positive values and on zeroY for negative ones.
                    if (abs(zeroY - y) < 2) { // really small positive number
                        canvas.drawLine(x, zeroY - 1, x + histogramBarWidth, zeroY - 1, positiveStrokePaint)
                    } else if (i != 0 && !(macdData[i] >= macdData[i - 1])) {
                        canvas.drawRectBetween(x, y, x + histogramBarWidth,
                                zeroY, positiveFillPaint)
                    } else {
                        canvas.drawRectBetween(x, y, x + histogramBarWidth - 1,
                                zeroY - 1, positiveStrokePaint)
                    }
                } else {
                    val y = range.valueToPixelRaw(macdData[i])
                    if (abs(y - zeroY) < 2) { // really small negative number
                        canvas.drawLine(x, zeroY, x + histogramBarWidth, zeroY, negativeStrokePaint)
                    } else if (i != 0 && !(macdData[i] >= macdData[i - 1])) {
                        canvas.drawRectBetween(x, zeroY, x + histogramBarWidth,
                                y, negativeFillPaint)
                    } else {
                        canvas.drawRectBetween(x, zeroY, x + histogramBarWidth - 1,
                                y - 1, negativeStrokePaint)
                    }
                }
            }

            // Draw the first line:

            if (i < line1.size && !java.lang.Double.isNaN(line1[i])) {

                val y = range.valueToPixelRaw(line1[i])

                // The i > startIndex check keeps the first visible point from joining to lastX,
                // which is still -1 then. A lastY1 of -1 marks that no earlier point exists.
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
            // lastX takes this slot's centre before z moves on, so the next segment starts here.
            lastX = z
            z += barWidth

        }
    }

    init {

        positiveStrokePaint.style = Paint.Style.STROKE

        positiveFillPaint.style = Paint.Style.FILL

        negativeStrokePaint.style = Paint.Style.STROKE

        negativeFillPaint.style = Paint.Style.FILL

        line1Paint = Paint()
        line1Paint.style = Paint.Style.STROKE
        line1Paint.isAntiAlias = true
        line1Paint.strokeWidth = 2f

        line2Paint = Paint()
        line2Paint.style = Paint.Style.STROKE
        line2Paint.isAntiAlias = true
        line2Paint.strokeWidth = 2f

        // Only with the LIGHT hue type do the outline paints get width 2. Otherwise they keep
        // Paint's default width of 0, which Android draws as a one-pixel hairline.
        if(KLineManager.getInstance().measureHueTypeValue() == HueType.LIGHT){
            negativeStrokePaint.strokeWidth = 2f
            positiveStrokePaint.strokeWidth = 2f
        }
    }

}
