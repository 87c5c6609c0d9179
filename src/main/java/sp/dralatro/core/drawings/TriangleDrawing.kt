/*
 * Strokes and draws a closed triangle through startPoint, endPoint and middlePoint, which are item
 * points 0, 2 and 1, with each x shifted by startX.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class TriangleDrawing(item: DrawingItem) : ThreePointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        path.moveTo(startPoint.x - startX, startPoint.y)
        path.lineTo(endPoint.x - startX, endPoint.y)
        path.lineTo(middlePoint.x - startX, middlePoint.y)
        path.close()
        context.strokePath(path)
        context.drawPath(path)
    }
}
