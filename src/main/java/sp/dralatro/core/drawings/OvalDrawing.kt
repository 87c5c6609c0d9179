/*
 * Draws an ellipse inside the rectangle spanned by firstPoint and thirdPoint, filling it with the
 * background paint first and outlining it with the line paint second, so the outline stays on top.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.RectF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class OvalDrawing(item: DrawingItem) : FourPointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        val canvas = context.canvas
        val paint = context.linePaint
        val fillPaint = context.bgPaint
        val rect = RectF().apply {
            left = firstPoint.x - startX
            right = thirdPoint.x - startX
            top = firstPoint.y
            bottom = thirdPoint.y
        }
        canvas.drawOval(rect, fillPaint)
        canvas.drawOval(rect, paint)
    }
}
