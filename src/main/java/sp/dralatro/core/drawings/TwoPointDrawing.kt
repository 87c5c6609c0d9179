/*
 * Fixed two-point base: loadPoints converts item points 0 and 1 into the pixel startPoint and
 * endPoint, reusing the same PointF objects on each load, so item.points needs at least two
 * entries.
 */
package sp.dralatro.core.drawings

import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class TwoPointDrawing(item: DrawingItem) : DecisionPointDrawing(item) {
    val startPoint: PointF = PointF()
    val endPoint: PointF = PointF()

    final override fun getPointCount(): Int = 2

    final override fun loadPoints(context: DrawingRenderer.RenderContext) {
        startPoint.x = context.toPixelX(item.points[0].x)
        startPoint.y = context.toPixelY(item.points[0].y)
        endPoint.x = context.toPixelX(item.points[1].x)
        endPoint.y = context.toPixelY(item.points[1].y)
    }
}
