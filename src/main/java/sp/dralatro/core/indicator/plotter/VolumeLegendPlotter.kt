/*
 * Draws the volume legend: a localized prefix, the volume of one chosen bar, then each visible
 * indicator value as a name and a formatted amount. applyTheme must run first, because it captures
 * the provider, its config and the prefix, and draw returns early while the provider or config is
 * unset. draw picks a bar index, clamps it into the data source and rebuilds the component list on
 * every call.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import sp.dralatro.R
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.StringBuilders
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.InfoPanel
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.ChartBinding
import sp.dralatro.core.indicator.provider.IndicatorProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.AmountFormatter
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.NumberFormatUtil
import sp.dralatro.util.select
import app.dralatro.core.indicator.config.IndicatorConfig

@Hide
class VolumeLegendPlotter(chartContext: ChartContext, name: String) : InfoPanel(chartContext, name) {

    private var provider: IndicatorProvider? = null
    private var config: IndicatorConfig? = null
    /**
     * Cleared and refilled on every draw.
     */
    private val legendItems = ArrayList<InfoComponent>()
    private var legendPrefix = ""
    private val layer = ChartBinding(chartContext.chartManager, this, ".a")

    override val plotterState: ChartBinding get() = layer

    override fun applyTheme(theme: Theme?) {
        super.applyTheme(theme)
        val resources = chartContext.context.resources ?: return
        // If the effective provider is not an IndicatorProvider, the stored provider, config and
        // prefix keep their earlier values.
        val provider = getEffectiveDataProvider() as? IndicatorProvider ?: return
        val config = provider.config
        this.provider = provider
        this.config = config
        // The prefix is rebuilt on each theme change from the localized volume title followed by a
        // colon.
        legendPrefix = StringBuffer()
            .append(resources.getString(R.string.kline_titles_volume))
            .append(": ")
            .toString()
    }

    override fun draw(canvas: Canvas) {
        val timeline = layer.timeline ?: return
        val drawer = layer.drawer ?: return
        val area = layer.area ?: return
        val provider = provider ?: return
        val dataSource = layer.chartManager.getDataSource(dataSourceName) ?: return
        val config = config ?: return
        legendItems.clear()
        legendItems.add(InfoComponent(legendPrefix, textPaint))
        // The drawing-overlay switch chooses between the drawer's visible start and the timeline's
        // visible end as the starting index.
        var index = KlineManagerUtil.isSwitchOn(IndicatorType.DRAWING_OVERLAY).select(drawer.visibleStart, timeline.visibleEnd)
        if (!drawer.isAnimating && !timeline.isLive) {
            // When the chart is neither animating nor live, the legend shows the last loaded item
            // instead.
            index = dataSource.loadedCount - 1
        }
        // Clamp the index to the last item when it is out of range
        if (index < 0 || index >= dataSource.size) {
            // For example, with 10 items an index of 12 or -1 becomes 9; with no items it becomes
            // -1, and nothing is drawn.
            index = dataSource.size - 1
        }
        if (index >= 0) {
            val volume = dataSource.items[index].volume
            if (!volume.isNaN()) {
                // The trailing space separates this value from the next component.
                legendItems.add(InfoComponent("${NumberFormatUtil.formatDefault(volume)} ", textPaint))
            }
            // The following is the insertion of indicator values
            for (i in 0 until provider.visibleCount) {
                val line = provider.data[i]
                // An empty series has no element at index, so it is skipped before it is read.
                if (line.isEmpty()) {
                    continue
                }
                val visibility = config.visibleItems[i]
                if (!visibility.visible) {
                    continue
                }
                val value = line[index]
                if (value.isNaN()) {
                    continue
                }
                var name = visibility.name
                if (config.match()) {
                    // When config.match() is true, the label is built from the period, so a period
                    // of 5 gives MAVOL5.
                    name = StringBuilders.create("MAVOL").append(config.indicatorParams[i].value).toString()
                }
                val text = StringBuilders.create("${name}:").append(AmountFormatter.formatAmount(value, chartContext)).append(' ').toString()
                // Each value is drawn with the paint returned by getPaint for its own slot.
                legendItems.add(InfoComponent(text, getPaint(i)))
            }
            drawComponents(canvas, area, legendItems)
        }
    }
}
