/*
 * Turns touches on the host view into horizontal scrolling, with momentum, of the timeline named
 * by dsName. Every event goes through handleTouchEvent, which feeds a VelocityTracker and a
 * GestureDetector. That detector's listener sends single taps to the chart manager as clicks.
 * handleTouchDown halts any running fling, and handleTouchUp reads the velocity and may start an
 * OverScroller fling. The host then calls computeScroll each frame, which turns scroller movement
 * into timeline deltas. Every path writes animationState.bits: 8 while the scroller runs, 4 while
 * a touch is held, and 0 otherwise.
 */
package sp.dralatro.chart

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import kotlin.math.abs
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.touch.TouchDetector
import sp.dralatro.chart.view.AnimationState
import sp.dralatro.chart.view.ModeRegistry

@Hide
class ChartFlingController(
    private val chartContext: ChartContext,
    private val host: View,
    private val touchDetector: TouchDetector,
    private val dsName: String
) {
    
    private val scroller: OverScroller
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    /**
     * Obtained lazily on the first event and recycled and cleared on a single-pointer up, so each
     * gesture starts with an empty history.
     */
    private var velocityTracker: VelocityTracker? = null
    private var isTouching = false
    /**
     * Scroller x from the previous frame; handleTouchUp seeds it with the touch x so that the
     * first frame's delta is measured from the fling's start point.
     */
    private var lastScrollX = 0
    private val gestureListener: ChartGestureListener
    private val gestureDetector: GestureDetector
    /**
     * Sent with click and left over-drag events; setTag also updates the listener's copy so that
     * both stay the same.
     */
    private var tag: String = "default"
    private val animationState: AnimationState

    init {
        val context = host.context
        scroller = OverScroller(context)
        val viewConfig = ViewConfiguration.get(context)
        minFlingVelocity = viewConfig.scaledMinimumFlingVelocity
        maxFlingVelocity = viewConfig.scaledMaximumFlingVelocity
        gestureListener = ChartGestureListener(chartContext, dsName)
        gestureDetector = GestureDetector(context, gestureListener)
        animationState = ModeRegistry.getAnimationMode() as AnimationState
    }

    fun setTag(tag: String) {
        this.tag = tag
        gestureListener.setTag(tag)
    }

    /**
     * Example: if the scroller's x moves from 120 to 150, dx is 30 and the timeline scrolls by
     * 30f.
     */
    fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val timeline = chartContext.chartManager.getTimeline(dsName)
            val dx = scroller.currX - lastScrollX
            lastScrollX = scroller.currX
            // When scrollBy returns true, the fling is cut short; a positive dx first posts a left
            // over-drag event carrying the tag.
            if (timeline != null && timeline.scrollBy(dx.toFloat())) {
                if (dx > 0) {
                    ChartEventManager.postLeftOverDrag(tag)
                }
                stopScroll()
            }
            // Invalidating schedules another frame, so computeScroll keeps running until
            // computeScrollOffset reports the scroller finished.
            host.invalidate()
            animationState.bits = 8
        } else if (isTouching) {
            animationState.bits = 4
        } else {
            animationState.bits = 0
        }
    }

    /**
     * Every event must pass through here so the tracker holds the whole movement before
     * handleTouchUp asks it for velocity.
     */
    fun handleTouchEvent(event: MotionEvent) {
        val velocityTracker = this.velocityTracker ?: VelocityTracker.obtain().also {
            this.velocityTracker = it
        }
        velocityTracker.addMovement(event)
        gestureDetector.onTouchEvent(event)
    }

    fun handleTouchDown(event: MotionEvent) {
        isTouching = true
        // Forcing the scroller to finish lets a new touch catch a chart that is still flinging.
        stopScroll()
        animationState.bits = 4
    }

    fun handleTouchUp(event: MotionEvent) {
        // With more than one pointer it returns at once, so isTouching stays true and the tracker
        // is kept.
        if (event.pointerCount != 1) return
        isTouching = false
        lastScrollX = event.x.toInt()
        velocityTracker?.let { tracker ->
            tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
            val velocityX = tracker.xVelocity.toInt()
            val gestureType = touchDetector.getGestureType()
            // A fling starts only above the system minimum speed and when the detector's gesture
            // type is neither 2 nor 6; for example, with a minimum of 100, a velocity of -800
            // flings left.
            if (abs(velocityX) > minFlingVelocity && gestureType != 2 && gestureType != 6) {
                // The x bounds span the whole Int range and y is fixed at 0, so only the
                // timeline's scrollBy result ends the fling early.
                scroller.fling(lastScrollX, 0, velocityX, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
                host.invalidate()
            }
            velocityTracker?.recycle()
            velocityTracker = null
        }
        animationState.bits = 0
    }

    fun stopScroll() {
        scroller.forceFinished(true)
    }

    class ChartGestureListener(
        private val chartContext: ChartContext,
        private val dsName: String
    ) : GestureDetector.SimpleOnGestureListener() {
        private var tag: String = "default"

        fun setTag(tag: String) {
            this.tag = tag
        }

        /**
         * The manager's result is returned to GestureDetector as whether the tap was consumed.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return chartContext.chartManager.handleClickEvent(dsName, event.x.toInt(), event.y.toInt(), tag)
        }
    }
}
