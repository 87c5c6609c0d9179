/*
 * Draws a closed four-sided outline from the start, end and middle points, computing the fourth
 * corner so that opposite sides are parallel.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class ParallelogramDrawing(drawingItem: DrawingItem) : ThreePointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val parallelPoint: PointF
        // The fourth corner lies on the parallel to start-end through the middle point.
        if (startPoint.x == endPoint.x) {
            // Vertical base: start (5, 0), end (5, 40) and middle (25, 60) give the fourth corner
            // (25, 20).
            val parallelY = middlePoint.y - endPoint.y + startPoint.y
            parallelPoint = PointF(middlePoint.x, parallelY)
        } else {
            val parallelX = middlePoint.x - endPoint.x + startPoint.x
            context.setMappingFromPoints(startPoint.x, endPoint.x, startPoint.y, endPoint.y)
            // Taking mappingScale as the start-end slope, the corner lies on that slope through
            // middlePoint, at x shifted by start minus end. For example, start (0, 0), end (10,
            // 20) and middle (30, 20) give (20, 0).
            val parallelY = middlePoint.y - middlePoint.x * context.mappingScale + parallelX * context.mappingScale
            parallelPoint = PointF(parallelX, parallelY)
        }

        path.moveTo(startPoint.x - startX, startPoint.y)
        path.lineTo(endPoint.x - startX, endPoint.y)
        path.lineTo(middlePoint.x - startX, middlePoint.y)
        path.lineTo(parallelPoint.x - startX, parallelPoint.y)
        path.close()
        context.strokePath(path)
        context.drawPath(path)
    }
}
