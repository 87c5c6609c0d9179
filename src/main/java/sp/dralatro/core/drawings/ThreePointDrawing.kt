/*
 * Loads exactly three item points into pixel coordinates for subclasses. Mind the index order:
 * item point 0 becomes startPoint, point 2 becomes endPoint and point 1 becomes middlePoint, so
 * item.points needs at least three entries.
 */
package sp.dralatro.core.drawings

import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class ThreePointDrawing(item: DrawingItem) : DecisionPointDrawing(item) {
    val startPoint: PointF = PointF()
    val endPoint: PointF = PointF()
    val middlePoint: PointF = PointF()

    final override fun getPointCount(): Int = 3

    final override fun loadPoints(context: DrawingRenderer.RenderContext) {
        startPoint.x = context.toPixelX(item.points[0].x)
        startPoint.y = context.toPixelY(item.points[0].y)
        endPoint.x = context.toPixelX(item.points[2].x)
        endPoint.y = context.toPixelY(item.points[2].y)
        middlePoint.x = context.toPixelX(item.points[1].x)
        middlePoint.y = context.toPixelY(item.points[1].y)
    }
}
