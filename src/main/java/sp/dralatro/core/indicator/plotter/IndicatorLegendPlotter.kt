/*
 * Builds one legend row per draw from the provider's values at a single bar. The bar index comes
 * from the drawer or the timeline. It is replaced by the last loaded item when nothing is
 * animating or live, then clamped to the data source. That index is mapped into the provider's own
 * arrays, by timestamp for time-based providers. legendItems is cleared and refilled on every draw
 * before being handed to drawComponents.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.InfoPanel
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.indicator.provider.IndicatorProvider
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.NumberFormatUtil
import sp.dralatro.util.select

/**
 * 指标图例: 一行 "名称:数值 " 列出 provider 每条可见数据在当前K线上的值
 *
 * The item is chosen as in VolumeLegendPlotter. A matched config (MA, WR...) labels a line with
 * the config name and its period, e.g. "MA7"; any other uses the visible item's name.
 */
@Hide
class IndicatorLegendPlotter(chartContext: ChartContext, name: String) : InfoPanel(chartContext, name) {

    private val legendItems = ArrayList<InfoComponent>()

    override fun draw(canvas: Canvas) {
        val manager = chartContext.chartManager
        val provider = manager.getDataProvider(name) as? IndicatorProvider ?: return
        val area = manager.getArea(subtype) ?: return
        val timeline = plotterState.timeline ?: return
        val drawer = plotterState.drawer ?: return
        val dataSource = manager.getDataSource(seriesName) ?: return
        val config = provider.config
        var index = KlineManagerUtil.isSwitchOn(IndicatorType.DRAWING_OVERLAY).select(drawer.visibleStart, timeline.visibleEnd)
        // When the drawer is not animating and the timeline is not live, the legend shows the last
        // loaded item.
        if (!drawer.isAnimating && !timeline.isLive) {
            index = dataSource.loadedCount - 1
        }
        // An index outside the data source falls back to its last item. An empty source leaves -1,
        // so the row is drawn empty.
        if (index < 0 || index >= dataSource.size) {
            index = dataSource.size - 1
        }
        legendItems.clear()
        if (index >= 0) {
            // If the provider lacks this timestamp, the index is -1, so getOrNull returns null and
            // every line is skipped.
            val at = if (provider.timeBased) provider.timestamps.indexOf(timeline.getTimestamp(index)) else index
            for (i in 0 until provider.visibleCount) {
                val visibility = config.visibleItems[i]
                val value = provider.data[i].getOrNull(at) ?: continue
                if (!visibility.visible || value.isNaN()) {
                    continue
                }
                // For example, a config named MA with a period param of 7 gives the label MA7.
                val label = if (config.match()) config.getName() + config.indicatorParams[i].value else visibility.name
                // The trailing space separates one entry from the next in the row.
                val text = "$label:${NumberFormatUtil.formatWithDecimals(value, provider.decimals)} "
                // The paint is chosen by series index, so each entry keeps its line's colour.
                legendItems.add(InfoComponent(text, getPaint(i)))
            }
        }
        drawComponents(canvas, area, legendItems)
    }
}
