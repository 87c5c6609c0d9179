/*
 * Loads an item's four points, in screen pixels, into reusable PointF fields for subclasses to
 * draw from.
 */
package sp.dralatro.core.drawings

import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class FourPointDrawing(drawingItem: DrawingItem) : DecisionPointDrawing(drawingItem) {

    final override fun getPointCount(): Int = 4

    /**
     * These fields are reused across frames and refilled by each loadPoints call.
     */
    val firstPoint = PointF()
    val secondPoint = PointF()
    val thirdPoint = PointF()
    val fourthPoint = PointF()

    /**
     * Reads points 0 to 3 only. drawIfReady calls this only after pointsReady confirms at least
     * four points, and any further points are ignored.
     */
    final override fun loadPoints(context: RenderContext) {
        firstPoint.x = context.toPixelX(drawingItem.points[0].x)
        firstPoint.y = context.toPixelY(drawingItem.points[0].y)
        secondPoint.x = context.toPixelX(drawingItem.points[1].x)
        secondPoint.y = context.toPixelY(drawingItem.points[1].y)
        thirdPoint.x = context.toPixelX(drawingItem.points[2].x)
        thirdPoint.y = context.toPixelY(drawingItem.points[2].y)
        fourthPoint.x = context.toPixelX(drawingItem.points[3].x)
        fourthPoint.y = context.toPixelY(drawingItem.points[3].y)
    }
}
