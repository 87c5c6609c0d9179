/*
 * Keeps a list of decision points on the drawing item and, before each draw, sets up the context's
 * shared line, text and background paints from the item's options. Subclasses clear the list and
 * re-add the ends of what they draw, in view-relative x.
 */
package sp.dralatro.core.drawings

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.chart.util.Dimensions

@Hide
abstract class DecisionPointDrawing(drawingItem: DrawingItem) : BaseDrawing(drawingItem) {

    fun addDecisionPoint(x: Float, y: Float) {
        // A point with a NaN coordinate is dropped without notice.
        if (x.isNaN() || y.isNaN()) {
            return
        }
        drawingItem.decisionPoints.add(PointF(x, y))
    }

    fun clearDecisionPoints() {
        drawingItem.decisionPoints.clear()
    }

    override fun prepare(context: RenderContext) {
        val options = drawingItem.options
        val parsedBackground = Color.parseColor("#B3EEEEEE")
        val parsedFontColor = Color.parseColor("#1990FF")
        val parsedTransparent = Color.parseColor("#00000000")
        // A dash is applied only when exactly two lengths are given, converted from dp. The
        // default single-entry list, and any other size, falls back to a zero-interval effect.
        val dash = options?.lineDash ?: mutableListOf(0f)
        val pathEffect =
            if (dash.size == 2) {
                DashPathEffect(floatArrayOf(Dimensions.dipToPx(dash[0]), Dimensions.dipToPx(dash[1])), 0f)
            } else {
                DashPathEffect(floatArrayOf(0f, 0f), 0f)
            }

        context.options = options

        val linePaint: Paint = context.linePaint
        linePaint.style = Paint.Style.STROKE
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = options?.lineWidth ?: 1f
        linePaint.color = options?.lineColor ?: parsedFontColor
        linePaint.pathEffect = pathEffect

        val textPaint: Paint = context.textPaint
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.textSize = options?.fontSize ?: Dimensions.spToPx(8f)
        textPaint.color = options?.fontColor ?: parsedFontColor

        val bgPaint: Paint = context.bgPaint
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true
        // Unless showBackground is true, the fill is fully transparent, whatever background holds.
        bgPaint.color = if (options?.showBackground == true) {
            options.background ?: parsedBackground
        } else {
            parsedTransparent
        }
    }
}
