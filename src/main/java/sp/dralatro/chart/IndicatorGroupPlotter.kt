/*
 * Chooses each frame between two child plotters that it creates itself with the same name and
 * visibility. The indicator setting decides the child together with the timeline's K-line
 * interval. Theme and refresh go to both children, while draw goes to at most one.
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
 * - primaryPlotter    柱状绘制器 [ColumnarIndicatorPlotter]
 * - secondaryPlotter  线状绘制器 [StickIndicatorPlotter]
 *
 * 切换规则:
 *  - 指标设置值 0 或 1 + K 线间隔 >= 7:柱状
 *  - 指标设置值 0 或 1 + K 线间隔 < 7:线状
 *  - 指标设置值 2:柱状
 *  - 其它:不绘制
 */
@Hide
class IndicatorGroupPlotter(
    chartContext: ChartContext,
    name: String,
    visible: Boolean,
) : ChartPlotter(chartContext, name) {

    /**
     * Read once at construction, so this instance does not see later changes to the setting.
     */
    private val indicatorMode: Int =
        KLineManager.getInstance().getIndicatorValue(IndicatorType.THREE_STAGE_STATE)

    private val primaryPlotter: ColumnarIndicatorPlotter =
        ColumnarIndicatorPlotter(chartContext, name).also { it.setVisible(visible) }

    private val secondaryPlotter: StickIndicatorPlotter =
        StickIndicatorPlotter(chartContext, name).also { it.setVisible(visible) }

    /**
     * Holds both children so that theme and refresh fan out to each one, including the child that
     * is not currently drawn.
     */
    private val plotters: Array<ChartPlotter> = arrayOf(primaryPlotter, secondaryPlotter)

    override fun draw(canvas: Canvas) {
        // Draws nothing until the binding has a timeline.
        val timeline = plotterState.timeline ?: return
        val klineInterval = timeline.getKlineInterval()

        when (indicatorMode) {
            0, 1 -> {
                // Example: in mode 1, an interval of 6.5 draws the stick child and an interval of
                // 7 draws the columnar child.
                if (klineInterval < 7f) {
                    secondaryPlotter.draw(canvas)
                } else {
                    primaryPlotter.draw(canvas)
                }
            }
            2 -> primaryPlotter.draw(canvas)
        }
    }

    override fun applyTheme(theme: Theme?) {
        plotters.forEach { it.applyTheme(theme) }
    }

    override fun refresh() {
        plotters.forEach { it.refresh() }
    }

}
