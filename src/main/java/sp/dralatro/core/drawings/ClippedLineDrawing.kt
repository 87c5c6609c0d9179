/*
 * Draws two lines from a three-point item: one from the start point and one from the middle point,
 * each cut off at the area or view edge on the end point's side. Vertical and horizontal base
 * lines get their own branches, and the sloped case overwrites startPoint and endPoint while it
 * works.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import kotlin.math.max
import kotlin.math.min

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class ClippedLineDrawing(drawingItem: DrawingItem) : ThreePointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val areaTop = context.areaTop
        val areaBottom = context.areaBottom
        val viewStartX = context.startX
        val viewEndX = context.endX
        // Vertical case: the start and middle y are clamped between areaTop and areaBottom. Both
        // lines run to the same edge, picked by whether end lies below or above start.
        if (startPoint.x == endPoint.x) {
            val startYClamped = max(areaTop, min(startPoint.y, areaBottom))
            val middleYClamped = max(areaTop, min(middlePoint.y, areaBottom))
            val endY = if (endPoint.y > startPoint.y) areaBottom else areaTop
            path.moveTo(startPoint.x - startX, startYClamped)
            path.lineTo(endPoint.x - startX, endY)
            path.moveTo(middlePoint.x - startX, middleYClamped)
            path.lineTo(middlePoint.x - startX, endY)
        } else if (startPoint.y == endPoint.y) {
            // Horizontal case: start and middle x are held inside context.startX to context.endX,
            // and both lines run at their own y to the view edge on the end point's side. For
            // example, with a view from 0 to 500, start x -40 and end x 100, the line is drawn
            // from 0 to 500.
            val startXClamped = max(viewStartX, min(startPoint.x, viewEndX))
            val middleXClamped = max(viewStartX, min(middlePoint.x, viewEndX))
            val endX = if (endPoint.x > startPoint.x) viewEndX else viewStartX
            path.moveTo(startXClamped - startX, startPoint.y)
            path.lineTo(endX - startX, endPoint.y)
            path.moveTo(middleXClamped - startX, middlePoint.y)
            path.lineTo(endX - startX, middlePoint.y)
        } else {
            // Sloped case: the mapping taken from start and end defines the line. The end is
            // pushed to the view edge on its side, and clampPoint then pulls both ends inside the
            // area's top and bottom.
            context.setMappingFromPoints(startPoint.x, endPoint.x, startPoint.y, endPoint.y)
            startPoint.y = context.lineYAt(startPoint.x)
            endPoint.x = if (endPoint.x > startPoint.x) context.endX else context.startX
            endPoint.y = context.lineYAt(endPoint.x)
            clampPoint(startPoint, context)
            clampPoint(endPoint, context)
            path.moveTo(startPoint.x - startX, startPoint.y)
            path.lineTo(endPoint.x - startX, endPoint.y)

            // The second line keeps the first line's scale but passes through middlePoint, so it
            // is parallel to the first. endPoint.x is chosen again by comparing it with
            // startPoint.x, and the end is recomputed on the new line before clamping.
            context.setLinearMapping(context.mappingScale, middlePoint.x, middlePoint.y)
            endPoint.x = if (endPoint.x > startPoint.x) context.endX else context.startX
            endPoint.y = context.lineYAt(endPoint.x)
            clampPoint(middlePoint, context)
            clampPoint(endPoint, context)
            path.moveTo(middlePoint.x - startX, middlePoint.y)
            path.lineTo(endPoint.x - startX, endPoint.y)
        }
        context.strokePath(path)
    }
}
