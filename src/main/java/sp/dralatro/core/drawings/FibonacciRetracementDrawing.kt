/*
 * Draws horizontal retracement levels across the whole chart area from the prices of the two
 * anchors, labels each with a percentage and a price, and records the line ends as decision
 * points. draw takes its levels from the item's percentage options, or from the ten defaults in
 * fibLevels when none are set, and passes each level to drawLevel, which maps the price to pixels.
 */
package sp.dralatro.core.drawings

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import java.text.DecimalFormat

import kotlin.math.ceil

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.util.NumberFormatUtil

@Hide
class FibonacciRetracementDrawing(item: DrawingItem) : TwoPointDrawing(item) {
    val percentFormat = DecimalFormat("0.00")

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        val canvas = context.canvas
        val paint = Paint(context.linePaint).apply { isAntiAlias = true }
        val textPaint = Paint(context.textPaint).apply { color = paint.color }
        val price1 = item.points[0].y
        val price2 = item.points[1].y
        if (item.isSelected) {
            context.drawPointMarker(startPoint.x - startX, startPoint.y)
            context.drawPointMarker(endPoint.x - startX, endPoint.y)
        }
        // Levels are measured from the second point's price: level 0 falls on price2 and level 1
        // on price1.
        val priceDiff = price1 - price2
        clearDecisionPoints()
        // A null or empty option list falls through to the defaults. Otherwise only cells with
        // display set are drawn, and a percentage that does not parse falls back to the default
        // level at the same index, then to 0.
        item.options?.percentageList
            ?.takeIf { it.isNotEmpty() }
            ?.forEachIndexed { index, cell ->
                if (cell.display) {
                    val level = cell.percentage.toFloatOrNull() ?: fibLevels.getOrNull(index) ?: 0f
                    drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, level)
                }
            } ?: run {
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[0])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[1])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[2])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[3])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[4])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[5])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[6])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[7])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[8])
                drawLevel(context, price2, priceDiff, this, path, canvas, paint, textPaint, fibLevels[9])
            }
    }

    companion object {
        val fibLevels = listOf(0f, 0.236f, 0.382f, 0.5f, 0.618f, 0.786f, 1f, 1.382f, 1.618f, 2.618f)

        fun drawLevel(
            context: DrawingRenderer.RenderContext,
            basePrice: Double,
            priceDiff: Double,
            drawing: FibonacciRetracementDrawing,
            path: Path,
            canvas: Canvas,
            lineStrokePaint: Paint,
            labelPaint: Paint,
            fibonacciValue: Float,
        ) {
            val area = context.area
            val startX = area.left
            val endX = area.right
            // For example, price1 110 and price2 100 give a priceDiff of 10, so level 0.618 sits
            // at 106.18 and its label starts with 61.80%.
            val price = basePrice + priceDiff * fibonacciValue
            // The pixel y is rounded up to a whole pixel. The line runs from area.left to
            // area.right, which are already screen x, so startX is not subtracted.
            val y = ceil(context.range.valueToPixelRaw(price)).toFloat()
            drawing.addDecisionPoint(startX, y)
            drawing.addDecisionPoint(endX, y)
            path.moveTo(startX, y)
            path.lineTo(endX, y)
            canvas.drawPath(path, lineStrokePaint)
            // The label sits 6 px above the line and starts at the left edge.
            canvas.drawText(
                "${drawing.percentFormat.format(fibonacciValue * 100)}% " +
                    NumberFormatUtil.formatWithDecimals(price, 0, null),
                startX,
                y - 6f,
                labelPaint,
            )
        }
    }
}
