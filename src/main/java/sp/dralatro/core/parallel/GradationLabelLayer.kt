/*
 * Draws the value-axis labels: for each gradation of the named range it draws short ticks at both
 * edges of the area and a centered number at that height. Font metrics read once at construction
 * give the label height and the offset that vertically centers text on a gradation.
 * measureLabelWidth lets the axis size itself from the same formatter and padding.
 */
package sp.dralatro.core.parallel

import android.graphics.Canvas
import android.graphics.Paint
import java.text.DecimalFormat
import kotlin.math.ceil
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.AxisLabelRenderer
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.PaintFactory
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.theme.Theme

@Hide
class GradationLabelLayer(chartContext: ChartContext, name: String) : AxisLabelRenderer(chartContext, name) {

    private val labelPaint: Paint
    private val tickPaint: Paint
    /**
     * The default pattern prints two decimals and no leading zero, so 0.5 shows as .50;
     * configureFormat replaces it.
     */
    private var formatter = DecimalFormat("#.00")
    private val labelHeight: Int
    private val baselineOffset: Int
    private val padding: Int

    init {
        labelPaint = PaintFactory.createPaint(true).apply {
            textAlign = Paint.Align.CENTER
            textSize = Dimensions.spToPx(9).toFloat()
        }
        val metrics = labelPaint.fontMetrics
        val textHeight = (metrics.bottom - metrics.top)
        labelHeight = ceil(textHeight).toInt()
        // top is negative, so this moves the baseline down to center the text; e.g. a top of -10
        // and a bottom of 3 give labelHeight 13 and an offset of -6 + 10 = 4.
        baselineOffset = -(labelHeight shr 1) - metrics.top.toInt()

        tickPaint = Paint().apply { style = Paint.Style.STROKE }

        padding = Dimensions.dipToPx(4)
        // The axis reads the font height rounded up, matching the spacing used for baselineOffset.
        this.textHeight = labelHeight
    }

    override fun draw(canvas: Canvas) {
        val area = chartContext.chartManager.getArea(areaName) ?: return
        val range = chartContext.chartManager.getRange(rangeName ?: return) ?: return
        if (range.span == 0.0) {
            return
        }

        val gradations = range.gradations

        if (gradations.isNotEmpty()) {
            val left = area.left
            val right = area.right
            val x = area.centerX
            repeat(gradations.size) {
                val value = gradations[it]
                val y = range.valueToPixelRaw(value)
                canvas.drawLine(left, y, left + padding, y, tickPaint)
                canvas.drawLine(right - padding, y, right, y, tickPaint)
                // Tiny negative values are shown as zero
                canvas.drawText(formatter.format(if (value > -0.0001 && value < 0.0) 0 else value), x, y + baselineOffset, labelPaint)
            }
        }
    }

    override fun configureFormat(fmt: DecimalFormat) {
        this.formatter = fmt
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        labelPaint.color = theme.getTextColor(Theme.TEXT_RANGE_TICK)
        tickPaint.color = theme.getGridColor(2)
    }

    override fun refresh() {

    }

    override fun measureLabelWidth(value: Double): Int {
        val string = formatter.format(value)
        // padding shl 1 adds padding on both sides, e.g. a 30 px label with padding 8 gives 46.
        return (labelPaint.measureText(string) + (padding shl 1)).toInt()
    }
}
