/*
 * Tweens a min/max pair over 250 ms with a decelerating curve. Each frame is stored in animatedMin
 * and animatedMax and the view is invalidated. The values reach emitValue only through later
 * animateTo calls.
 */
package sp.dralatro.chart

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class RangeAnimator(val chartContext: ChartContext, val emitValue: (min: Double, max: Double) -> Unit) {
    var animatedMin = 0.0
    var animatedMax = 0.0

    var startKey = 0L
    var endKey = 0L
    var lastKey = ""

    val animator = ValueAnimator.ofObject(
        RangeEvaluator(), Pair(0.0, 0.0), Pair(0.0, 0.0)
    ).apply {
        duration = 250L
        startDelay = 0L
        interpolator = DecelerateInterpolator()
        addUpdateListener { onAnimationUpdate(it) }
    }

    fun animateTo(
        startMin: Double, startMax: Double, endMin: Double, endMax: Double,
        startKey: Long, endKey: Long
    ) {
        if (!animator.isRunning) {
            // A new animation starts only while the animator is idle and only for a start/end key
            // pair, such as 10+50, that differs from the last one.
            val curKey = "$startKey+$endKey"
            if (curKey != lastKey) {
                this.startKey = startKey
                this.endKey = endKey
                animator.setObjectValues(
                    Pair(startMin, startMax),
                    Pair(endMin, endMax)
                )
                animator.start()
                lastKey = curKey
            }
        }

        // Keys that differ from the stored ones end a running animation at its final value.
        // Matching keys pass the latest animated pair on.
        if (startKey != this.startKey || endKey != this.endKey) {
            if (animator.isRunning) {
                animator.end()
            }
        } else if (lastKey.length > 0) {
            emitValue(animatedMin, animatedMax)
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Pair<Double, Double>
        animatedMin = value.first
        animatedMax = value.second
        chartContext.view?.invalidate()
    }
}
