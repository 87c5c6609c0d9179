/*
 * Chooses the renderer class for a drawing item from its type string and wraps the same item in
 * it. Each call builds a new drawing object and nothing is cached, so a caller that needs one
 * renderer per item has to keep the result.
 */
package sp.dralatro.util

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.config.DrawingType
import sp.dralatro.core.drawings.ArcFanDrawing
import sp.dralatro.core.drawings.ArrowHeadDrawing
import sp.dralatro.core.drawings.BaseDrawing
import sp.dralatro.core.drawings.ClippedLineDrawing
import sp.dralatro.core.drawings.DoubleLineDrawing
import sp.dralatro.core.drawings.EmptyDrawing
import sp.dralatro.core.drawings.FibonacciFanDrawing
import sp.dralatro.core.drawings.FibonacciRetracementDrawing
import sp.dralatro.core.drawings.HorizontalLineDrawing
import sp.dralatro.core.drawings.OvalDrawing
import sp.dralatro.core.drawings.ParallelChannelDrawing
import sp.dralatro.core.drawings.ParallelogramDrawing
import sp.dralatro.core.drawings.PolylineDrawing
import sp.dralatro.core.drawings.PriceLineDrawing
import sp.dralatro.core.drawings.PriceTimeMeasureDrawing
import sp.dralatro.core.drawings.QuadrilateralDrawing
import sp.dralatro.core.drawings.RayLineDrawing
import sp.dralatro.core.drawings.RectangleDrawing
import sp.dralatro.core.drawings.RepeatedPictureDrawing
import sp.dralatro.core.drawings.SegmentDrawing
import sp.dralatro.core.drawings.StraightLineDrawing
import sp.dralatro.core.drawings.TextBoxDrawing
import sp.dralatro.core.drawings.TriangleDrawing
import sp.dralatro.core.drawings.VerticalLineDrawing

/**
 * Maps a drawing item's type name (one of the [DrawingType] strings) to the drawing that renders
 * it. An unknown name gets an [EmptyDrawing], which draws nothing.
 */
@Hide
object DrawingUtil {

    /**
     * The when checks drawing.type against the DrawingType constants from the top, and the first
     * match wins; a name listed twice would only ever reach its first branch.
     */
    fun genFillers(drawing: DrawingItem): BaseDrawing {
        return when (drawing.type) {
            // Two type names share SegmentDrawing here, as do the ray lines and the wave types
            // below, so moving a name to another branch changes how it is drawn without any new
            // class.
            DrawingType.horiSegLine, DrawingType.segLine -> SegmentDrawing(drawing)
            DrawingType.horiStraightLine -> HorizontalLineDrawing(drawing)
            DrawingType.arrowLine -> ArrowHeadDrawing(drawing)
            DrawingType.straightLine -> StraightLineDrawing(drawing)
            DrawingType.parallelStraitLine -> DoubleLineDrawing(drawing)
            DrawingType.horiRayLine, DrawingType.rayLine -> RayLineDrawing(drawing)
            DrawingType.vertiStraitLine -> VerticalLineDrawing(drawing)
            // The rectangle type renders with QuadrilateralDrawing, while RectangleDrawing serves
            // masterMask further down.
            DrawingType.rectangle -> QuadrilateralDrawing(drawing)
            DrawingType.ellipse -> OvalDrawing(drawing)
            DrawingType.triangle -> TriangleDrawing(drawing)
            // parallelRayLine uses ClippedLineDrawing, not RayLineDrawing.
            DrawingType.parallelRayLine -> ClippedLineDrawing(drawing)
            DrawingType.parallelogram -> ParallelogramDrawing(drawing)
            DrawingType.priceLine -> PriceLineDrawing(drawing)
            DrawingType.fibFanLine -> FibonacciFanDrawing(drawing)
            // All four wave-style types share PolylineDrawing.
            DrawingType.threeWaves, DrawingType.fiveWaves, DrawingType.eightWaves, DrawingType.mw ->
                PolylineDrawing(drawing)
            DrawingType.masterMask -> RectangleDrawing(drawing)
            DrawingType.periodLines -> RepeatedPictureDrawing(drawing)
            DrawingType.fibCircle -> ArcFanDrawing(drawing)
            DrawingType.fibRetraceLine -> FibonacciRetracementDrawing(drawing)
            DrawingType.parallelTunnelLine -> ParallelChannelDrawing(drawing)
            DrawingType.text -> TextBoxDrawing(drawing)
            DrawingType.spaceTimeRule -> PriceTimeMeasureDrawing(drawing)
            else -> EmptyDrawing(drawing)
        }
    }
}
