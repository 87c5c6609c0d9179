/*
 * Draws one horizontal line at the anchor's y across the full chart area, stores its two ends as
 * decision points, and marks the anchor when the item is selected; only the marker's x is shifted
 * by startX.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

/**
 * Horizontal line drawing.
 */
@Hide
class HorizontalLineDrawing(item: DrawingItem) : SinglePointDrawing(item) {

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        val left = context.area.left
        val y = anchorPoint.y
        val right = context.area.right
        clearDecisionPoints()
        path.moveTo(left, y)
        addDecisionPoint(left, y)
        path.lineTo(right, y)
        addDecisionPoint(right, y)
        context.strokePath(path)
        if (item.isSelected) {
            context.drawPointMarker(anchorPoint.x - context.startX, anchorPoint.y)
        }
    }
}
