/*
 * Draws an arrow between a drawing's two points. A SegmentDrawing over the same item draws the
 * shaft, and then an open two-stroke head is added at the end point. The head's points lie on a
 * circle of radius 11 centered 11 px back from the tip, spaced 120° apart, so the tip is one
 * vertex of an equilateral triangle. x values are shifted left by context.startX to move into
 * screen space.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.core.drawings.DrawingRenderer.RenderContext
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * 两点箭头的显示逻辑
 */
@Hide
class ArrowHeadDrawing(item: DrawingItem) :
    TwoPointDrawing(item) {

    private val shaft = SegmentDrawing(item)
    private val SIZE = 11f

    override fun draw(path: Path, context: RenderContext) {
        shaft.drawIfReady(path, context)
        val startPoint = startPoint
        val endPoint = endPoint
        val arrowLen = SIZE
        val dx = (endPoint.x - startPoint.x).toDouble()
        // y is reversed because screen y grows downward, so the angle is measured as on ordinary
        // axes.
        val dy = (startPoint.y - endPoint.y).toDouble()
        val angle = Math.atan2(dy, dx).toFloat() * 180 / PI
        val arrowAngle = 120f
        // [0, 120, 240]
        val angleList = arrayOf(0f, arrowAngle, 2 * arrowAngle)
        // Example: from (0,100) to (100,100) the angle is 0 and the center is (89,100). k=1 and
        // k=2 give the barbs (83.5, about 90.5) and (83.5, about 109.5), and k=0 is the tip
        // itself.
        var px = endPoint.x - arrowLen * cos(angle * (PI / 180))
        var py = endPoint.y + arrowLen * sin(angle * (PI / 180))
        //计算箭头点
        val xyList = arrayOfNulls<PointF>(3)
        for (k in 0..2) {
            val px1 = px + arrowLen * cos((angle + angleList[k]) * (PI / 180))
            val py1 = py - arrowLen * sin((angle + angleList[k]) * (PI / 180))
            val xy = PointF(px1.toFloat(), py1.toFloat())
            xyList[k] = xy
        }
        //绘制箭头
        path.moveTo(xyList[1]!!.x - context.startX, xyList[1]!!.y)
        path.lineTo(endPoint.x - context.startX, endPoint.y)
        path.lineTo(xyList[2]!!.x - context.startX, xyList[2]!!.y)
        context.strokePath(path)
    }
}
