/*
 * Draws one vertical line at the anchor's screen x from the top of the area to the bottom, stores
 * both ends as decision points, and marks the anchor when the item is selected.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class VerticalLineDrawing(item: DrawingItem) : SinglePointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val x = anchorPoint.x - context.startX
        val top = context.area.top
        val bottom = context.area.bottom
        clearDecisionPoints()
        path.moveTo(x, top)
        addDecisionPoint(x, top)
        path.lineTo(x, bottom)
        addDecisionPoint(x, bottom)
        context.strokePath(path)
        if (item.isSelected) {
            context.drawPointMarker(x, anchorPoint.y)
        }
    }
}
