/*
 * Marks the latest close of the range's ".m" data provider at the height given by the range's raw
 * pixel mapping, with the value formatted by valueFormat. Polygon style draws a pointed label,
 * fills it with the fill paint, outlines it with the text paint and centers the text in the area.
 * Arrow style draws a three-line arrow with left-aligned text in the accessory color. Tag size
 * comes from font metrics measured at construction, and colors come from applyTheme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue

import java.text.DecimalFormat

import kotlin.math.ceil

import sp.dralatro.annotation.Hide
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme
import sp.dralatro.util.NumberFormatUtil

@Hide
class ZeroCenterDecoratorPlotter(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext,
        name) {

    /**
     * Each style's branch in draw returns on its own.
     */
    enum class Style {
        Polygon,
        Arrow
    }

    private val fillPaint: Paint = Paint().also { it.style = Paint.Style.FILL }
    private val textPaint: Paint = PaintFactory.createPaint(true).also {
        it.style = Paint.Style.FILL
        val manager = KLineManager.getInstance()
        it.textSize = NumberFormatUtil.applyDimension(manager.context,
            TypedValue.COMPLEX_UNIT_SP, 9f)
    }
    var style: Style = Style.Polygon
    /**
     * Gives two decimals with no leading zero: 3.14159 becomes "3.14" and 0.5 becomes ".50".
     */
    var valueFormat: DecimalFormat = DecimalFormat("#.00")

    private val textHeight: Int
    private val baselineOffset: Float

    private val paddingStart = NumberFormatUtil.toPixels(1f, TypedValue.COMPLEX_UNIT_DIP).toInt()
    /**
     * The end padding is twice the start padding, which leaves the outline clear of the right
     * edge.
     */
    private val paddingEnd = NumberFormatUtil.toPixels(2f, TypedValue.COMPLEX_UNIT_DIP).toInt()

    var accessoryColor: Int = 0

    init {
        val fm = textPaint.fontMetrics
        val height = ceil((fm.bottom - fm.top).toDouble()).toFloat()
        textHeight = height.toInt()
        // Adding this to a center y gives a baseline that centers the text vertically; for top -10
        // and bottom 3 it is 3.5.
        baselineOffset = -(height / 2f) - fm.top
    }

    override fun draw(canvas: Canvas) {
        val manager = chartContext.chartManager
        val area = manager.getArea(areaName) ?: return
        val rangeName = rangeName ?: return
        // A zero-span range is treated like a missing one, and nothing is drawn.
        val range = manager.getRange(rangeName)?.takeIf { it.span != 0.0 } ?: return

        val provider = manager.getDataProvider("$rangeName.m") ?: return
        val rawValue = provider.getLastClose()

        val left = area.left + paddingStart
        val right = area.right - paddingEnd

        val y = range.valueToPixelRaw(rawValue)
        val radius = textHeight shr 1
        // For a text height of 13, the radius is 6 and halfRadius is 3.
        val halfRadius = (radius shr 1).toFloat()
        val text = valueFormat.format(rawValue)

        when (style) {
            Style.Polygon -> {
                val top = y - radius
                val bottom = y + radius

                val path = Path()
                // Switched to stroke to outline the label, then switched back to fill before the
                // text is drawn.
                textPaint.style = Paint.Style.STROKE
                // The point sits at (left, y), slanted edges reach halfRadius inward at top and
                // bottom, and the body runs to the right padding.
                path.moveTo(left, y)
                path.lineTo(left + halfRadius, top)
                path.lineTo(right, top)
                path.lineTo(right, bottom)
                path.lineTo(left + halfRadius, bottom)
                path.close()
                // The fill is drawn before the outline so the outline stays visible.
                canvas.drawPath(path, fillPaint)
                canvas.drawPath(path, textPaint)

                textPaint.style = Paint.Style.FILL
                textPaint.textAlign = Paint.Align.CENTER
                canvas.drawText(text, area.centerX, y + baselineOffset, textPaint)

                return
            }

            Style.Arrow -> {
                //箭头
                val oldColor = textPaint.color
                // The arrow lines and text take the accessory color, and the previous color is
                // restored afterwards.
                textPaint.color = accessoryColor

                canvas.drawLine(left, y, left + halfRadius, y - halfRadius, textPaint)
                canvas.drawLine(left, y, left + radius, y, textPaint)
                canvas.drawLine(left, y, left + halfRadius, y + halfRadius, textPaint)
                textPaint.textAlign = Paint.Align.LEFT
                // Text starts 0.6 of the text height from the left edge, just past the radius-long
                // shaft.
                canvas.drawText(text, left + textHeight * 0.6f, y + baselineOffset, textPaint)
                textPaint.color = oldColor

                return
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        // Fill and text colors both come from theme slot 2.
        fillPaint.color = theme.getBackgroundColor(2)
        textPaint.color = theme.getTextColor(2)
        accessoryColor = theme.getAccessoryColor(1)
    }

    override fun refresh() {

    }
}
