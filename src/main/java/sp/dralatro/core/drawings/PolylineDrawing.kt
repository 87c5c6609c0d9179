/*
 * Draws an open polyline through any number of anchors: loadPoints rebuilds the pixel point list
 * from every item point, and draw joins the points in order, each x shifted by startX, before
 * stroking.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class PolylineDrawing(item: DrawingItem) : DecisionPointDrawing(item) {
    val points: ArrayList<PointF> = ArrayList()

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        // At least one loaded point is needed, because points[0] throws on an empty list.
        path.moveTo(points[0].x - startX, points[0].y)
        for (index in 1 until points.size) {
            path.lineTo(
                points[index].x - startX,
                points[index].y,
            )
        }
        context.strokePath(path)
    }

    override fun getPointCount(): Int = points.size

    override fun loadPoints(context: DrawingRenderer.RenderContext) {
        points.clear()
        for (index in item.points.indices) {
            val x = context.toPixelX(item.points[index].x)
            val y = context.toPixelY(item.points[index].y)
            points.add(PointF(x, y))
        }
    }
}
