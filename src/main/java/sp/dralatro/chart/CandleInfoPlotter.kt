/*
 * Draws the open, high, low and close of one candle as a row of text components in its area. Each
 * draw picks the candle index, rebuilds the component list from scratch and hands it to
 * InfoPanel.drawComponents; the text colour comes from the theme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.NumberFormatUtil
import sp.dralatro.util.select

/**
 * 蜡烛信息 (开, 高, 低, 收) of the item the legends show, in one row above them. Hidden when
 * KLineManager.isShowCandleInfo is off; CompositePlotter then gives it no room.
 */
@Hide
class CandleInfoPlotter(chartContext: ChartContext, name: String) : InfoPanel(chartContext, name) {

    private val infoItems = ArrayList<InfoComponent>()

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        textPaint.color = theme.getTextColor(Theme.TEXT_AREA_INFO)
    }

    override fun draw(canvas: Canvas) {
        if (!KLineManager.getInstance().isShowCandleInfo) {
            return
        }
        val manager = chartContext.chartManager
        val area = manager.getArea(subtype) ?: return
        val timeline = plotterState.timeline ?: return
        val drawer = plotterState.drawer ?: return
        val dataSource = manager.getDataSource(seriesName) ?: return
        // With the drawing overlay switch on, the index follows the drawer's first visible item;
        // otherwise it follows the timeline's last visible one.
        var index = KlineManagerUtil.isSwitchOn(IndicatorType.DRAWING_OVERLAY).select(drawer.visibleStart, timeline.visibleEnd)
        // When the chart is neither animating nor live, the newest loaded candle is shown instead.
        if (!drawer.isAnimating && !timeline.isLive) {
            index = dataSource.loadedCount - 1
        }
        // An out-of-range index falls back to the last item; with an empty source that is -1,
        // getOrNull gives null and an empty row is drawn.
        if (index < 0 || index >= dataSource.size) {
            index = dataSource.size - 1
        }
        infoItems.clear()
        val item = dataSource.items.getOrNull(index)
        if (item != null) {
            val decimals = KLineManager.getInstance().decimal
            listOf("O" to item.open, "H" to item.high, "L" to item.low, "C" to item.close).forEach {
                infoItems.add(InfoComponent("${it.first}:${NumberFormatUtil.formatWithDecimals(it.second, decimals)} ", textPaint))
            }
        }
        drawComponents(canvas, area, infoItems)
    }
}
