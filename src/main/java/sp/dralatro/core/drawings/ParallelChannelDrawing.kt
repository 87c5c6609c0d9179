/*
 * Draws a channel of three parallel lines: the base line through start and end, a second line
 * shifted to the middle point, and a third mirrored the same distance on the other side. Each line
 * is stroked with a local copy of the context's line paint, and its two ends are recorded as
 * decision points, which are cleared first on every draw. Vertical, horizontal and sloped base
 * lines take separate branches, and only the sloped one goes through the context's line mapping
 * and drawSegment.
 */
package sp.dralatro.core.drawings

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class ParallelChannelDrawing(drawingItem: DrawingItem) : ThreePointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val areaTop = context.areaTop
        val areaBottom = context.areaBottom
        val viewStartX = context.startX
        val viewEndX = context.endX
        val canvas = context.canvas
        // The paint is copied so the anti-alias changes below stay off the shared context paint.
        val linePaint = Paint(context.linePaint)
        // Markers are drawn before the lines, so the lines are painted over them.
        if (drawingItem.isSelected) {
            context.drawPointMarker(startPoint.x - viewStartX, startPoint.y)
            context.drawPointMarker(endPoint.x - viewStartX, endPoint.y)
            context.drawPointMarker(middlePoint.x - viewStartX, middlePoint.y)
        }
        clearDecisionPoints()
        // Vertical case: lines span the full area height at start x, at start x plus the middle
        // point's x offset, and at start x minus it. For example, start x 100 and middle x 130
        // give lines at 100, 130 and 70 before startX is subtracted.
        if (startPoint.x == endPoint.x) {
            linePaint.isAntiAlias = false
            val segmentStart = startPoint.x - startX
            val segmentEnd = endPoint.x - startX
            val middleOffsetX = middlePoint.x - endPoint.x
            path.moveTo(segmentStart, areaTop)
            path.lineTo(segmentEnd, areaBottom)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(segmentStart, areaTop)
            addDecisionPoint(segmentEnd, areaBottom)
            val parallelStart = startPoint.x + middleOffsetX - startX
            val parallelEnd = startPoint.x + middleOffsetX - startX
            path.moveTo(parallelStart, areaTop)
            path.lineTo(parallelEnd, areaBottom)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(parallelStart, areaTop)
            addDecisionPoint(parallelEnd, areaBottom)
            val mirroredStart = startPoint.x - middleOffsetX - startX
            val mirroredEnd = startPoint.x - middleOffsetX - startX
            path.moveTo(mirroredStart, areaTop)
            path.lineTo(mirroredEnd, areaBottom)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(mirroredStart, areaTop)
            addDecisionPoint(mirroredEnd, areaBottom)
        } else if (startPoint.y == endPoint.y) {
            // Horizontal case: the offset is the middle point's y distance from the base. Start y
            // 200 and middle y 230 give lines at 200, 230 and 170, each across the whole view.
            val middleOffsetY = middlePoint.y - endPoint.y
            val segmentStart = viewStartX - startX
            val segmentStartY = startPoint.y
            val segmentEnd = viewEndX - startX
            val segmentEndY = endPoint.y
            path.moveTo(segmentStart, segmentStartY)
            path.lineTo(segmentEnd, segmentEndY)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(segmentStart, segmentStartY)
            addDecisionPoint(segmentEnd, segmentEndY)
            val parallelStartY = startPoint.y + middleOffsetY
            val parallelEndY = endPoint.y + middleOffsetY
            path.moveTo(segmentStart, parallelStartY)
            path.lineTo(segmentEnd, parallelEndY)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(segmentStart, parallelStartY)
            addDecisionPoint(segmentEnd, parallelEndY)
            val mirroredStartY = startPoint.y - middleOffsetY
            val mirroredEndY = endPoint.y - middleOffsetY
            path.moveTo(segmentStart, mirroredStartY)
            path.lineTo(segmentEnd, mirroredEndY)
            canvas.drawPath(path, linePaint)
            addDecisionPoint(segmentStart, mirroredStartY)
            addDecisionPoint(segmentEnd, mirroredEndY)
        } else {
            linePaint.isAntiAlias = true
            // Sloped case: the first drawSegment follows the start-end mapping. Its offset is
            // saved before the mapping is moved through middlePoint with the same scale.
            context.setMappingFromPoints(startPoint.x, endPoint.x, startPoint.y, endPoint.y)
            drawSegment(path, linePaint, canvas, context)
            val startMappingOffset = context.mappingOffset
            context.setLinearMapping(context.mappingScale, middlePoint.x, middlePoint.y)
            drawSegment(path, linePaint, canvas, context)
            // The third line mirrors the middle-point line on the other side of the base line.
            val mappingDeltaY = (context.mappingOffset - startMappingOffset)
            // For example, an offset of 100 for the base and 130 through the middle gives a delta
            // of 30 and a mirrored offset of 70.
            context.setScale(context.mappingScale, startMappingOffset - mappingDeltaY)
            drawSegment(path, linePaint, canvas, context)
        }
    }

    /**
     * Draws the current mapping's line from context.startX to context.endX, clamped to the area's
     * top and bottom. Both ends are then recorded as decision points in view-relative x. The path
     * is reset first so only this segment is drawn.
     */
    fun drawSegment(path: Path, linePaint: Paint, canvas: Canvas, context: RenderContext) {
        path.reset()
        val viewStartX = context.startX
        val rangeStart = PointF()
        val rangeEnd = PointF()
        rangeStart.x = context.startX
        rangeStart.y = context.lineYAt(rangeStart.x)
        rangeEnd.x = context.endX
        rangeEnd.y = context.lineYAt(rangeEnd.x)
        clampPoint(rangeStart, context)
        clampPoint(rangeEnd, context)
        val segmentStartX = rangeStart.x - viewStartX
        val segmentStartY = rangeStart.y
        val segmentEndX = rangeEnd.x - viewStartX
        val segmentEndY = rangeEnd.y
        path.moveTo(segmentStartX, segmentStartY)
        path.lineTo(segmentEndX, segmentEndY)
        canvas.drawPath(path, linePaint)
        addDecisionPoint(segmentStartX, segmentStartY)
        addDecisionPoint(segmentEndX, segmentEndY)
    }
}
