/*
 * Draws a horizontal line from the anchor point to the area's right edge and labels it with the
 * anchor's value.
 */
package sp.dralatro.core.drawings

import android.graphics.Paint
import android.graphics.Path

import kotlin.math.max

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.util.NumberFormatUtil

@Hide
class PriceLineDrawing(drawingItem: DrawingItem) : SinglePointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val canvas = context.canvas
        val textPaint = context.textPaint
        // The line paint is copied so turning anti-alias off does not alter the shared paint.
        // textPaint is not copied, so it keeps the line colour afterwards.
        val linePaint = Paint(context.linePaint)
        linePaint.isAntiAlias = false
        textPaint.color = linePaint.color

        // The line runs at the anchor's y, from the anchor to context.areaRight.
        val startX = anchorPoint.x - context.startX
        val startY = anchorPoint.y
        val endX = context.areaRight
        clearDecisionPoints()
        path.moveTo(startX, startY)
        path.lineTo(endX, startY)
        canvas.drawPath(path, linePaint)
        addDecisionPoint(startX, startY)
        addDecisionPoint(endX, startY)

        NumberFormatUtil.formatWithDecimals(context.toValueY(anchorPoint.y), 0, null).also {
            // The value is formatted with zero decimals. The label's x is held at 0 or more, so it
            // stays visible when the anchor is scrolled left of the view, and it sits 5 units
            // above the line.
            canvas.drawText(it, max(anchorPoint.x - context.startX, 0f), anchorPoint.y - 5, textPaint)
        }
        if (drawingItem.isSelected) {
            context.drawPointMarker(startX, startY)
        }
    }
}
