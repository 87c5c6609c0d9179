/*
 * Draws a fan of four lines from the start point: the full start-to-end line and three lines whose
 * ends keep the end's x but move its y back toward the start by 0.618, 0.5 and 0.382 of the
 * vertical gap. drawClampedLine extends each line to the edge of the plot.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF

import kotlin.math.max
import kotlin.math.min

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class FibonacciFanDrawing(item: DrawingItem) : TwoPointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        // Copies come first because drawClampedLine rewrites the points it is given, and endPoint
        // is reused for each level, so after draw it holds the last level's point. With a start y
        // of 100 and an end y of 300, the levels sit at y 176.4, 200 and 223.6.
        val fixedPoint = PointF(startPoint.x, startPoint.y)
        val movingPoint = PointF(endPoint.x, endPoint.y)
        drawClampedLine(startPoint, endPoint, context, path)
        val deltaY = movingPoint.y - fixedPoint.y
        endPoint.set(movingPoint.x, movingPoint.y - deltaY * 0.618f)
        drawClampedLine(PointF(fixedPoint.x, fixedPoint.y), endPoint, context, path)
        endPoint.set(movingPoint.x, movingPoint.y - deltaY * 0.5f)
        drawClampedLine(PointF(fixedPoint.x, fixedPoint.y), endPoint, context, path)
        endPoint.set(movingPoint.x, movingPoint.y - deltaY * 0.382f)
        drawClampedLine(PointF(fixedPoint.x, fixedPoint.y), endPoint, context, path)
    }

    companion object {
        fun drawClampedLine(
            from: PointF,
            to: PointF,
            context: DrawingRenderer.RenderContext,
            path: Path,
        ) {
            val startX = context.startX
            val top = context.areaTop
            val bottom = context.areaBottom
            val left = context.startX
            val right = context.endX
            if (from.x == to.x) {
                to.y = if (to.y > from.y) context.areaBottom else context.areaTop
                from.y = min(bottom, max(top, from.y))
                to.y = min(bottom, max(top, to.y))
            } else if (from.y == to.y) {
                to.x = if (to.x > from.x) right else left
                from.x = min(right, max(left, from.x))
                to.x = min(right, max(left, to.x))
            } else {
                // In the oblique case, from is not clamped, and to slides along the line to the
                // edge.
                context.setMappingFromPoints(from.x, to.x, from.y, to.y)
                val adjustedX = if (to.x > from.x) context.endX else context.startX
                to.x = adjustedX
                to.y = context.lineYAt(adjustedX)
            }
            path.moveTo(from.x - startX, from.y)
            path.lineTo(to.x - startX, to.y)
            context.strokePath(path)
        }
    }
}
