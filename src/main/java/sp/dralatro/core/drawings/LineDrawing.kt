/*
 * Base for two-point lines. The final draw copies the points into lineStart and lineEnd, lets a
 * subclass hook extend them according to orientation, then clamps them, records decision points
 * and strokes the segment. The hooks do nothing by default, so a subclass that overrides none of
 * them draws the plain segment.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class LineDrawing(item: DrawingItem) : TwoPointDrawing(item) {
    var lineStart: PointF = PointF()
    var lineEnd: PointF = PointF()

    final override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        val canvas = context.canvas
        lineStart.x = startPoint.x
        lineStart.y = startPoint.y
        lineEnd.x = endPoint.x
        lineEnd.y = endPoint.y
        when {
            // Horizontal is tested first, so two identical points go to the horizontal hook; the
            // oblique hook runs only after the line mapping has been set from both points.
            startPoint.y == endPoint.y -> extendHorizontal(context)
            startPoint.x == endPoint.x -> extendVertical(context)
            else -> {
                context.setMappingFromPoints(startPoint.x, endPoint.x, startPoint.y, endPoint.y)
                extendOblique(context)
            }
        }
        clearDecisionPoints()
        item.decisionPoints.clear()
        BaseDrawing.clampPoint(lineStart, context)
        BaseDrawing.clampPoint(lineEnd, context)
        addDecisionPoint(
            lineStart.x - startX,
            lineStart.y,
        )
        addDecisionPoint(
            lineEnd.x - startX,
            lineEnd.y,
        )
        path.moveTo(
            lineStart.x - startX,
            lineStart.y,
        )
        path.lineTo(
            lineEnd.x - startX,
            lineEnd.y,
        )
        canvas.drawPath(path, context.linePaint)
        if (item.isSelected) {
            // Markers use the original anchors, not the extended or clamped ends.
            context.drawPointMarker(startPoint.x - startX, startPoint.y)
            context.drawPointMarker(endPoint.x - startX, endPoint.y)
        }
    }

    open fun extendHorizontal(context: DrawingRenderer.RenderContext) {}
    open fun extendOblique(context: DrawingRenderer.RenderContext) {}
    open fun extendVertical(context: DrawingRenderer.RenderContext) {}
}
