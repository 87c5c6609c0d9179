/*
 * Checks which drawing class DrawingUtil.genFillers picks for a drawing type name.
 */
package sp.dralatro.util

import android.graphics.PointF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.config.DrawingType
import sp.dralatro.core.drawings.EmptyDrawing
import sp.dralatro.core.drawings.QuadrilateralDrawing
import sp.dralatro.core.drawings.RayLineDrawing
import sp.dralatro.core.drawings.RectangleDrawing
import sp.dralatro.core.drawings.SegmentDrawing

@RunWith(RobolectricTestRunner::class)
class DrawingUtilTest {

    /**
     * Builds a DrawingItem with no points and only the type set, and compares just the class of
     * what genFillers returns.
     */
    private fun fillerOf(type: String) =
        DrawingUtil.genFillers(DrawingItem(emptyArray(), type, "", null, false, ArrayList<PointF>()))::class

    @Test
    fun namesWithoutAClassOfTheirOwnGoToTheNearestAndUnknownOnesDrawNothing() {
        // The horizontal segment and ray names use the segment and ray classes, rectangle goes to
        // the quadrilateral class, and the mask name goes to the rectangle class.
        assertEquals(SegmentDrawing::class, fillerOf(DrawingType.horiSegLine))
        assertEquals(RayLineDrawing::class, fillerOf(DrawingType.horiRayLine))
        assertEquals(QuadrilateralDrawing::class, fillerOf(DrawingType.rectangle))
        assertEquals(RectangleDrawing::class, fillerOf(DrawingType.masterMask))
        // A name that matches nothing gets EmptyDrawing, which the overlay test shows draws
        // nothing.
        assertEquals(EmptyDrawing::class, fillerOf("CNoSuchObject"))
    }
}
