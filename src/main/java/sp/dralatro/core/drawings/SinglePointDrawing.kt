/*
 * Converts an item's first point into screen pixels as anchorPoint, for subclasses that need one
 * point.
 */
package sp.dralatro.core.drawings

import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class SinglePointDrawing(drawingItem: DrawingItem) : DecisionPointDrawing(drawingItem) {

    final override fun getPointCount(): Int = 1

    val anchorPoint = PointF()

    /**
     * Any points after the first are ignored.
     */
    final override fun loadPoints(context: RenderContext) {
        anchorPoint.x = context.toPixelX(drawingItem.points[0].x)
        anchorPoint.y = context.toPixelY(drawingItem.points[0].y)
    }
}
