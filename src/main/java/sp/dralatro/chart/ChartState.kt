package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * The drawing state of a timeline ("drawer"): the first visible index and whether the view is
 * still moving.
 */
@Hide
class ChartState(private val timeline: Timeline) {
    val visibleStart: Int get() = timeline.startIndex

    var isAnimating: Boolean = false

    companion object {
        const val POINT_RADIUS: Float = 12f

        @JvmStatic
        fun clipMargin(): Float = 2f
    }
}
