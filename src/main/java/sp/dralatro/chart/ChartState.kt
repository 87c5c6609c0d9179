package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.view.AnimationState
import sp.dralatro.chart.view.ModeRegistry

/**
 * The drawing state of a timeline ("drawer"): the first visible index and whether the view is
 * still moving.
 */
@Hide
class ChartState(private val timeline: Timeline) {
    val visibleStart: Int get() = timeline.startIndex

    /** True while a finger is down or the chart is flinging. */
    val isAnimating: Boolean get() = (ModeRegistry.getAnimationMode() as? AnimationState)?.bits?.let { it != 0 } ?: false

    companion object {
        const val POINT_RADIUS: Float = 12f

        @JvmStatic
        fun clipMargin(): Float = 2f
    }
}
