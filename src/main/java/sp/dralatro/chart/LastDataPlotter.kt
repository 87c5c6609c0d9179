/*
 * Marks the latest close from the data provider named after the range plus ".m", at that value's
 * height inside the plotter's area. Font metrics taken at construction set the tag height and the
 * baseline used by both styles. Polygon style fills a band across the padded area and centers the
 * currency symbol and value in it. Arrow style draws a small three-line arrow at the left edge
 * with the value beside it in the accessory color. Colors come from applyTheme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue

import kotlin.math.ceil

import sp.dralatro.annotation.Hide
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme
import sp.dralatro.util.AmountFormatter
import sp.dralatro.util.BtcFormatter
import sp.dralatro.util.NumberFormatUtil

/**
 * 最后一个数据.
 *
 * data provider: rangeName + ".m"
 */
@Hide
class LastDataPlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    /**
     * In draw, Arrow draws and returns early, while Polygon goes on to the band code below the
     * when block.
     */
    enum class Style {
        Polygon, Arrow
    }

    private val fillPaint: Paint = Paint().also { it.style = Paint.Style.FILL }
    /**
     * Also strokes the arrow lines in Arrow style; its color is swapped to accessoryColor for that
     * and restored afterwards.
     */
    private val textPaint: Paint = PaintFactory.createPaint(true).also {
        it.style = Paint.Style.FILL
        val manager = KLineManager.getInstance()
        it.textSize = NumberFormatUtil.applyDimension(manager.context,
            TypedValue.COMPLEX_UNIT_SP, 9f)
    }
    var style = Style.Polygon

    /**
     * Price formats the value as a price, and Amount uses the amount formatter in both styles.
     */
    var volStyle = VolStyle.Price

    private val textHeight: Int
    private val baselineOffset: Float

    private val paddingStart = NumberFormatUtil.toPixels(1f, TypedValue.COMPLEX_UNIT_DIP).toInt()
    private val paddingEnd = NumberFormatUtil.toPixels(1f, TypedValue.COMPLEX_UNIT_DIP).toInt()

    /**
     * Set by applyTheme from accessory color slot 1 and used only by Arrow style.
     */
    var accessoryColor: Int = 0

    init {
        val fm = textPaint.fontMetrics
        val height = ceil((fm.bottom - fm.top).toDouble())
        textHeight = height.toInt()
        // Adding this to a center y gives a baseline that centers the text vertically; for top -10
        // and bottom 3, height is 13 and the offset is -6.5 + 10 = 3.5.
        baselineOffset = -(height.toFloat() / 2f) - fm.top
    }

    override fun draw(canvas: Canvas) {
        val manager = chartContext.chartManager
        val area = areaName?.let { manager.getArea(it) } ?: return
        val rangeName = rangeName ?: return
        val range = manager.getRange(rangeName) ?: return
        // Nothing is drawn for a zero-span range, a missing provider or a NaN last close.
        if (range.span == 0.0) {
            return
        }
        val provider = manager.getDataProvider("$rangeName.m") ?: return
        val rawValue = provider.getLastClose()
        if (rawValue.isNaN()) {
            return
        }

        val left = area.left + paddingStart
        val right = area.right - paddingEnd

        val y = range.valueToPixel(rawValue)

        // Half the text height by shift; for 13 the radius is 6, and the arrow's halfRadius is 3.
        val radius = textHeight shr 1
        when (style) {
            Style.Arrow -> {
                val oldColor = textPaint.color
                textPaint.color = accessoryColor

                val halfRadius = (radius shr 1).toFloat()

                // All three lines start at (left, y): two slant back to form the head and the
                // middle one is a shaft of length radius.
                canvas.drawLine(left, y, left + halfRadius, y - halfRadius, textPaint)
                canvas.drawLine(left, y, left + radius, y, textPaint)
                canvas.drawLine(left, y, left + halfRadius, y + halfRadius, textPaint)
                textPaint.textAlign = Paint.Align.LEFT
                val text = if (volStyle == VolStyle.Price) {
                    BtcFormatter.formatBtc(rawValue)
                } else {
                    AmountFormatter.formatAmount(rawValue, chartContext)
                }
                // Text starts 0.6 of the text height from the left edge, just past the shaft,
                // which is about half the text height long.
                canvas.drawText(text, left + textHeight * 0.6f, y + baselineOffset, textPaint)

                // Restores the theme text color so later Polygon draws keep it.
                textPaint.color = oldColor

                return
            }
            Style.Polygon -> {/* 继续向下执行 */
            }
        }

        // The band is 2 × radius tall, centered on y, and spans the area between the two paddings.
        val top = y - radius
        val bottom = y + radius
        val path = Path()
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.close()
        canvas.drawPath(path, fillPaint)
        // The currency symbol is prefixed only in Polygon style, and prices use the chart's
        // decimal count.
        val symbol = manager.currencySymbol
        val text = symbol + if (volStyle == VolStyle.Price) {
            NumberFormatUtil.formatByDecimal(rawValue, ChartDecimals.of(chartContext))
        } else {
            AmountFormatter.formatAmount(rawValue, chartContext)
        }

        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, area.centerX, y + baselineOffset, textPaint)
    }

    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        // Band, text and arrow colors come from three separate theme lookups.
        fillPaint.color = theme.getBackgroundColor(Theme.VOLUME_BACKGROUND_PRICE_TAG)
        textPaint.color = theme.getColor(".volume.latest_color")
        accessoryColor = theme.getAccessoryColor(1)
    }

    override fun refresh() {

    }
}
