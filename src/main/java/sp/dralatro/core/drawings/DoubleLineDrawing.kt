/*
 * Draws two parallel lines, one through the start point along the start-end direction and one
 * through the middle point. Each is stretched across the whole view and clipped to the area
 * vertically. Vertical and horizontal base lines skip the mapping, and the sloped case overwrites
 * startPoint and endPoint.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class DoubleLineDrawing(drawingItem: DrawingItem) : ThreePointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val areaTop = context.areaTop
        val areaBottom = context.areaBottom
        val viewStartX = context.startX
        val viewEndX = context.endX
        // Vertical case: two lines spanning from areaTop to areaBottom, one at start x and one at
        // middle x.
        if (startPoint.x == endPoint.x) {
            path.moveTo(startPoint.x - startX, areaTop)
            path.lineTo(endPoint.x - startX, areaBottom)
            path.moveTo(middlePoint.x - startX, areaTop)
            path.lineTo(middlePoint.x - startX, areaBottom)
            context.strokePath(path)
            return
        }

        if (startPoint.y == endPoint.y) {
            // viewStartX and startX both read context.startX, so the lines run from x 0 to endX -
            // startX, at the start y and at the middle y.
            val segmentStart = viewStartX - startX
            val segmentEnd = viewEndX - startX
            path.moveTo(segmentStart, startPoint.y)
            path.lineTo(segmentEnd, endPoint.y)
            path.moveTo(segmentStart, middlePoint.y)
            path.lineTo(segmentEnd, middlePoint.y)
            context.strokePath(path)
            return
        }

        // The line's y is re-evaluated at both view edges so it spans the full width before
        // clamping.
        context.setMappingFromPoints(startPoint.x, endPoint.x, startPoint.y, endPoint.y)
        startPoint.x = viewStartX
        endPoint.x = viewEndX
        startPoint.y = context.lineYAt(startPoint.x)
        endPoint.y = context.lineYAt(endPoint.x)
        clampPoint(startPoint, context)
        clampPoint(endPoint, context)
        path.moveTo(startPoint.x - startX, startPoint.y)
        path.lineTo(endPoint.x - startX, endPoint.y)
        context.strokePath(path)
        // The path is reset here so the second stroke does not redraw the first line.
        path.reset()

        // Keeping the same scale but passing through middlePoint gives the parallel second line.
        context.setLinearMapping(context.mappingScale, middlePoint.x, middlePoint.y)
        startPoint.x = viewStartX
        endPoint.x = viewEndX
        startPoint.y = context.lineYAt(startPoint.x)
        endPoint.y = context.lineYAt(endPoint.x)
        clampPoint(startPoint, context)
        clampPoint(endPoint, context)
        path.moveTo(startPoint.x - startX, startPoint.y)
        path.lineTo(endPoint.x - startX, endPoint.y)
        context.strokePath(path)
    }
}
