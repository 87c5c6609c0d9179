/*
 * Wraps another plotter under that plotter's series name. It forwards drawing, the default index
 * and click handling only when the gate is open, but always forwards theme and refresh. The
 * indicator setting is read once at construction.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme

/**
 * 包装器:K 线间隔 < 5 且 指标设置值为 0 时,抑制绘制、默认索引与 hit-test。
 */
@Hide
class ZoomGatedPlotter(
    chartContext: ChartContext,
    private val plotter: ChartPlotter
) : ChartPlotter(chartContext, plotter.seriesName) {

    private val indicatorMode: Int =
        KLineManager.getInstance().getIndicatorValue(IndicatorType.THREE_STAGE_STATE)

    override fun getDefaultIndex(): Int {
        // Without a timeline the result is 0 rather than the base class's -1.
        val timeline = plotterState.timeline ?: return 0
        // Here timeline.interval is read, whereas draw and handleClick read getKlineInterval().
        val active = timeline.interval >= 5f || indicatorMode != 0
        return if (active) plotter.getDefaultIndex() else 0
    }

    override fun draw(canvas: Canvas) {
        val timeline = plotterState.timeline ?: return
        val klineInterval = timeline.getKlineInterval()
        // Example: an interval of 4 with mode 0 suppresses drawing; an interval of 4 with mode 1
        // draws.
        val active = klineInterval >= 5f || indicatorMode != 0
        if (active) plotter.draw(canvas)
    }

    override fun applyTheme(theme: Theme?) = plotter.applyTheme(theme)

    override fun handleClick(dataSourceName: String, touchX: Int, touchY: Int, tag: String): Boolean {
        // A click with no timeline, or while the gate is closed, is reported as not consumed.
        val timeline = plotterState.timeline ?: return false
        val klineInterval = timeline.getKlineInterval()
        val active = klineInterval >= 5f || indicatorMode != 0
        return if (active) plotter.handleClick(dataSourceName, touchX, touchY, tag) else false
    }

    override fun refresh() = plotter.refresh()
}
