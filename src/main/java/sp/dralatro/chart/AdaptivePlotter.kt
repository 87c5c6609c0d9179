/*
 * Draws one of two plotters built with the same context, name and visibility. It chooses between
 * them on each draw from an indicator value read once at construction and from the current
 * timeline scale. Theme and refresh calls go to both plotters, so either one is ready when it is
 * chosen.
 */
package sp.dralatro.chart

import android.graphics.Canvas

import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.plotter.HistogramLinePlotter
import sp.dralatro.core.indicator.plotter.MacdPlotter
import sp.dralatro.theme.Theme

@Hide
class AdaptivePlotter(chartContext: ChartContext, name: String, visible: Boolean) : ChartPlotter(chartContext, name) {

    /**
     * Read once in init, so a later change to the indicator value does not affect this instance.
     */
    private val mode: Int
    private val primaryPlotter: MacdPlotter
    private val secondaryPlotter: HistogramLinePlotter
    /**
     * Kept only so applyTheme and refresh reach both plotters.
     */
    private val plotters: Array<ChartPlotter>

    init {
        mode = KLineManager.getInstance().getIndicatorValue(IndicatorType.THREE_STAGE_STATE)
        primaryPlotter = MacdPlotter(chartContext, name).apply { setVisible(visible) }
        secondaryPlotter = HistogramLinePlotter(chartContext, name).apply { setVisible(visible) }
        plotters = arrayOf(primaryPlotter, secondaryPlotter)
    }

    override fun draw(canvas: Canvas) {
        // Without a timeline nothing is drawn.
        val scale = plotterState.timeline?.scale ?: return
        // For modes 0 and 1, a scale of 5 draws the secondary plotter and a scale of 7 or more
        // draws the primary one. Mode 2 always draws the primary plotter, and any other value
        // draws nothing.
        when (mode) {
            0, 1 -> {
                if (scale < 7f) {
                    secondaryPlotter.draw(canvas)
                    return
                }
                primaryPlotter.draw(canvas)
            }
            2 -> primaryPlotter.draw(canvas)
            else -> {
            }
        }/*
         * Histogram和Histogram+Linear统一使用柱状图绘制
         */
    }

    override fun applyTheme(theme: Theme?) = plotters.forEach { it.applyTheme(theme) }

    override fun refresh() = plotters.forEach { it.refresh() }

}
