/*
 * Base for chart drawings. A subclass states how many points it needs and implements draw.
 * drawIfReady runs loadPoints, prepare and draw in that order, but only when the item holds enough
 * points. clampPoint lets subclasses pull line ends back inside the area vertically.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.PointF

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
abstract class BaseDrawing(val drawingItem: DrawingItem) {

    abstract fun getPointCount(): Int

    val item: DrawingItem
        get() = drawingItem

    open fun loadPoints(context: RenderContext) {
    }

    open fun prepare(context: RenderContext) {
    }

    abstract fun draw(path: Path, context: RenderContext)

    /**
     * Computed once on first access and cached by lazy, so points added afterwards do not change
     * it. Deferring it also keeps the abstract getPointCount from being called during
     * construction.
     */
    val pointsReady: Boolean by lazy {
        drawingItem.points.size >= getPointCount()
    }

    fun drawIfReady(path: Path, context: RenderContext) {
        if (pointsReady) {
            // Draw methods here overwrite their point fields in place, so each call reloads them
            // from the item before prepare and draw run.
            loadPoints(context)
            prepare(context)
            draw(path, context)
        }
    }

    companion object {
        // Moves a point lying beyond the area's bottom or top onto that edge, following the current line.
        fun clampPoint(point: PointF, context: RenderContext) {
            // Only one edge is applied per call, and a point already between top and bottom is
            // left unchanged.
            if (point.y > context.area.bottom) {
                point.y = context.area.bottom
                point.x = context.lineXAt(point.x, context.area.bottom)
            } else if (point.y < context.area.top) {
                point.y = context.area.top
                point.x = context.lineXAt(point.x, context.area.top)
            }
        }
    }
}
