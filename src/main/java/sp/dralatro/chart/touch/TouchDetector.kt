/*
 * Sends every event to a ScaleGestureDetector first, then tracks one finger: a drag starts once it
 * passes the touch slop, and each later move scrolls by the x change. gestureType is shared by
 * both paths, and after a pinch, moves stop scrolling until the next ACTION_DOWN.
 */
package sp.dralatro.chart.touch

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import sp.dralatro.annotation.Hide
import kotlin.math.abs

/**
 * Tells drags from pinches: a moving finger scrolls the chart by the distance moved, two fingers
 * zoom it around their focus. [getGestureType] names the gesture under way.
 */
@Hide
class TouchDetector(context: Context, private val onScroll: (dx: Float) -> Unit, private val onScale: (factor: Float, focusX: Float) -> Unit) {
    companion object {
        const val NONE = 0
        const val DRAG = 1
        const val PINCH = 2
    }

    private var gestureType = NONE
    private var lastX = 0f
    private var downX = 0f
    /**
     * With a slop of 16 and a finger down at 100, dragging starts at x 117 or 83.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            gestureType = PINCH
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            onScale(detector.scaleFactor, detector.focusX)
            return true
        }
    })

    fun getGestureType(): Int = gestureType

    fun onTouchEvent(event: MotionEvent) {
        // This runs first, so onScaleBegin may already have set PINCH before the move branch
        // checks it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                gestureType = NONE
                downX = event.x
                lastX = event.x
            }
            MotionEvent.ACTION_POINTER_DOWN -> gestureType = PINCH
            MotionEvent.ACTION_MOVE -> {
                // Moves are also skipped while two fingers are down, even before a pinch is
                // recognised.
                if (gestureType == PINCH || event.pointerCount > 1) return
                if (gestureType == NONE && abs(event.x - downX) > touchSlop) {
                    gestureType = DRAG
                    // Resetting lastX keeps the slop distance from being scrolled, so this event's
                    // onScroll gets 0.
                    lastX = event.x
                }
                if (gestureType == DRAG) {
                    // Moving from 117 to 130 gives onScroll(13).
                    onScroll(event.x - lastX)
                    lastX = event.x
                }
            }
        }
    }
}
