/*
 * Draws a rectangle whose top and bottom may be passed in either order.
 */
package sp.dralatro.util

import android.graphics.Canvas
import android.graphics.Paint

import sp.dralatro.annotation.Hide

@Hide
fun Canvas.drawRectBetween(
    left: Float, top: Float, right: Float, bottom: Float,
    paint: Paint
) {
    // Top 50 and bottom 10 draw from 10 to 50; left and right are not reordered.
    val realTop = top.coerceAtMost(bottom)
    val realBottom = bottom.coerceAtLeast(top)
    drawRect(left, realTop, right, realBottom, paint)
}
