/*
 * Switches drawing between a columnar and a stick plotter that the caller supplies, using the
 * indicator setting and the timeline's K-line interval. Theme and refresh reach both plotters,
 * while each draw call renders one plotter or none.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme

/**
 * 组合绘制器,内部持有两个子绘制器:
 *
 * - indicatorColumnarPlotter  柱状绘制器
 * - indicatorStickPlotter     线状绘制器
 *
 * 切换规则:
 *  - 指标设置值 0 或 1 + K 线间隔 < 7:线状
 *  - 指标设置值 0 或 1 + K 线间隔 >= 7:柱状
 *  - 指标设置值 2:柱状
 *  - 其它:不绘制
 */
@Hide
class IndicatorSwitchPlotter(
    chartContext: ChartContext,
    name: String,
    private val indicatorColumnarPlotter: ChartPlotter,
    private val indicatorStickPlotter: ChartPlotter,
) : ChartPlotter(chartContext, name) {

    /**
     * Read only once, when the object is built.
     */
    private val indicatorValue: Int =
        KLineManager.getInstance().getIndicatorValue(IndicatorType.THREE_STAGE_STATE)

    private val plotters: Array<ChartPlotter> = arrayOf(indicatorColumnarPlotter, indicatorStickPlotter)

    override fun draw(canvas: Canvas) {
        val timeline = plotterState.timeline ?: return
        val klineInterval = timeline.getKlineInterval()
        // Example: a value of 0 with an interval of 6 picks the stick plotter; any value other
        // than 0, 1 or 2 returns without drawing.
        val target = when (indicatorValue) {
            0, 1 -> if (klineInterval < 7f) indicatorStickPlotter else indicatorColumnarPlotter
            2 -> indicatorColumnarPlotter
            else -> return
        }
        target.draw(canvas)
    }

    override fun applyTheme(theme: Theme?) {
        // Both plotters are themed so that switching does not show stale colours.
        plotters.forEach { it.applyTheme(theme) }
    }

    override fun refresh() {
        plotters.forEach { it.refresh() }
    }
}
