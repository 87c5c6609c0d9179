/*
 * Placeholder drawing with zero points whose draw does nothing, for items that must exist as a
 * BaseDrawing yet show nothing.
 */
package sp.dralatro.core.drawings

import android.graphics.Path

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class EmptyDrawing(item: DrawingItem) : BaseDrawing(item) {
    override fun getPointCount(): Int = 0

    override fun draw(
        path: Path,
        context: DrawingRenderer.RenderContext,
    ) {
        // Empty drawing does not render anything
    }
}
