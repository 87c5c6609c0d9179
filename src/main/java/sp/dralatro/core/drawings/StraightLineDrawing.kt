/*
 * Extends a line drawing to the edges of the visible area. Horizontal lines run from startX to
 * endX. Oblique lines also take their y from the context's linear mapping at those x values.
 * Vertical lines span areaTop to areaBottom.
 */
package sp.dralatro.core.drawings

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.core.drawings.DrawingRenderer.RenderContext

/**
 * 将线段端点延伸到绘图区域边界
 */
@Hide
class StraightLineDrawing(item: DrawingItem) :
    LineDrawing(item) {

    override fun extendHorizontal(context: RenderContext) {
        lineStart.x = context.startX
        lineEnd.x = context.endX
    }

    override fun extendOblique(context: RenderContext) {
        // 斜线
        lineStart.x = context.startX
        // Uses whatever mapping was last set on the context, so it must match this line.
        lineStart.y = context.lineYAt(lineStart.x)
        lineEnd.x = context.endX
        lineEnd.y = context.lineYAt(lineEnd.x)
    }

    override fun extendVertical(context: RenderContext) {
        // 垂直线
        lineStart.y = context.areaTop
        lineEnd.y = context.areaBottom
    }
}
