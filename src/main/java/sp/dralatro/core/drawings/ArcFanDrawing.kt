/*
 * Draws eleven quarter-circle arcs with radii from fibRatios, scaled from the distance between the
 * two anchors, rotated to the start-to-end direction and finished by a ray line built on the same
 * item. draw first lays out every ArcSegment with a moving origin, then draws each one under its
 * own canvas transform. The segment array is built once and reused on each draw.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class ArcFanDrawing(item: DrawingItem) : TwoPointDrawing(item) {
    val baseLine = RayLineDrawing(item)
    val unitScale: Float = (sqrt(21.0) + 1).toFloat()
    val fibRatios = floatArrayOf(
        1f, 1f, 2f, 3f, 5f, 8f, 13f, 21f, 34f, 55f, 89f,
    )
    val arcBounds = RectF()
    val origin = PointF()
    val circles: Array<ArcSegment> by lazy {
        Array(fibRatios.size) { ArcSegment() }
    }

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val canvas = context.canvas
        origin.x = startPoint.x
        origin.y = startPoint.y
        val distance = sqrt(
            (endPoint.x.toDouble() - origin.x).pow(2.0) + (endPoint.y.toDouble() - origin.y).pow(2.0),
        )
        // unit is distance divided by unitScale, which is about 5.583; a distance of about 558.3
        // px gives a unit of about 100, so the radii run from 100 to 8900.
        val unit = distance.toFloat() / unitScale
        val angle = Math.toDegrees(
            atan2(
                (endPoint.y - origin.y).toDouble(),
                (endPoint.x - origin.x).toDouble(),
            ),
        ).toFloat()
        val sweepAngle = if (angle < 0) angle + 360f else angle

        var cumulativeDistance = 0f
        var startAngle = 270
        // The start angle cycles 270, 0, 90, 180, and after each arc is recorded the origin moves
        // by the previous radius in the direction chosen by the next angle. With unit u, arcs 0
        // and 1 share the start point, arc 2 is centred u above it, arc 3 at (+u, -u) and arc 4 at
        // (+u, +u).
        for (index in fibRatios.indices) {
            val radius = unit * fibRatios[index]
            circles[index].radius = radius
            circles[index].centerPoint.x = origin.x
            circles[index].centerPoint.y = origin.y
            circles[index].startAngle = startAngle.toFloat()
            startAngle = (startAngle + 90) % 360
            if (index < 1) {
                cumulativeDistance = 0f
            }
            when (startAngle) {
                0 -> origin.x -= cumulativeDistance
                90 -> origin.y -= cumulativeDistance
                180 -> origin.x += cumulativeDistance
                270 -> origin.y += cumulativeDistance
            }
            cumulativeDistance = radius
        }

        circles.forEach { circle ->
            val radius = circle.radius
            val centerX = circle.centerPoint.x - context.startX
            arcBounds.left = centerX - radius
            arcBounds.right = centerX + radius
            arcBounds.top = circle.centerPoint.y - radius
            arcBounds.bottom = circle.centerPoint.y + radius
            canvas.save()
            // Translating down by unit and pivoting at startPoint.y - unit puts the rotation pivot
            // on the start point on screen; save and restore keep each arc's transform from
            // reaching the next.
            canvas.translate(0f, unit)
            canvas.rotate(sweepAngle, startPoint.x - context.startX, startPoint.y - unit)
            canvas.drawArc(arcBounds, circle.startAngle, 90f, false, context.linePaint)
            canvas.restore()
        }
        baseLine.drawIfReady(path, context)
    }

    class ArcSegment {
        var radius: Float = 0f
        val centerPoint: PointF = PointF()
        var startAngle: Float = 0f
    }
}
