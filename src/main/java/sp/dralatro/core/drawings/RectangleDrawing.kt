/*
 * Fills a vertical band between the two anchors' x positions over the full area height and ignores
 * their y; the fill colour depends on the current hue type, with one colour for DARK and one for
 * any other type.
 */
package sp.dralatro.core.drawings

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.config.HueType
import sp.dralatro.core.KLineManager

/**
 * Rectangle drawing.
 */
@Hide
class RectangleDrawing(item: DrawingItem) : TwoPointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val startX = context.startX
        val canvas = context.canvas
        val rect = RectF().apply {
            left = startPoint.x - startX
            right = endPoint.x - startX
            top = context.areaTop
            bottom = context.areaBottom
        }
        // The paint is built again on every draw from the hue type read from the KLineManager
        // singleton.
        val measureHueType = KLineManager.getInstance().measureHueTypeValue()
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor(if (measureHueType == HueType.DARK) "#B3262A37" else "#B3EEEEEE")
        }
        canvas.drawRect(rect, paint)
    }
}
