/*
 * Draws a closed outline through four points in their stored order. It records the corners as
 * decision points and marks them when the item is selected.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class QuadrilateralDrawing(drawingItem: DrawingItem) : FourPointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val firstX = firstPoint.x - startX
        val secondX = secondPoint.x - startX
        val thirdX = thirdPoint.x - startX
        val fourthX = fourthPoint.x - startX
        // The corners are joined in list order, so a crossing order gives a self-intersecting
        // outline.
        path.moveTo(firstX, firstPoint.y)
        path.lineTo(secondX, secondPoint.y)
        path.lineTo(thirdX, thirdPoint.y)
        path.lineTo(fourthX, fourthPoint.y)
        path.close()
        context.strokePath(path)
        context.drawPath(path)
        // The list is cleared and refilled every frame, so it holds only the current corners in
        // view-relative x.
        clearDecisionPoints()
        addDecisionPoint(firstX, firstPoint.y)
        addDecisionPoint(secondX, secondPoint.y)
        addDecisionPoint(thirdX, thirdPoint.y)
        addDecisionPoint(fourthX, fourthPoint.y)
        if (drawingItem.isSelected) {
            context.drawPointMarker(firstPoint.x - startX, firstPoint.y)
            context.drawPointMarker(secondPoint.x - startX, secondPoint.y)
            context.drawPointMarker(thirdPoint.x - startX, thirdPoint.y)
            context.drawPointMarker(fourthPoint.x - startX, fourthPoint.y)
        }
    }
}
