/*
 * Extends a line from its start through its end point to the view or area edge on the end point's
 * side, changing only lineEnd.
 */
package sp.dralatro.core.drawings

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class RayLineDrawing(drawingItem: DrawingItem) : LineDrawing(drawingItem) {

    override fun extendHorizontal(context: RenderContext) {
        // For example, start x 100 and end x 50 send the end to context.startX.
        lineEnd.x = if (endPoint.x > startPoint.x) context.endX else context.startX
    }

    override fun extendOblique(context: RenderContext) {
        lineEnd.x = if (endPoint.x > startPoint.x) context.endX else context.startX
        lineEnd.y = context.lineYAt(lineEnd.x)
    }

    /**
     * The end moves to areaBottom when endPoint lies below startPoint, otherwise to areaTop.
     */
    override fun extendVertical(context: RenderContext) {
        lineEnd.y = if (endPoint.y > startPoint.y) context.areaBottom else context.areaTop
    }
}
