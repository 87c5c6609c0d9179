/*
 * Uses LineDrawing's behaviour unchanged, adding no overrides of its own.
 */
package sp.dralatro.core.drawings

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class SegmentDrawing(drawingItem: DrawingItem) : LineDrawing(drawingItem)
