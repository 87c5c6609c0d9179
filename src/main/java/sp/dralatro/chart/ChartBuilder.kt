/*
 * build lays one chart template into a ChartSection and registers every area, range, provider and
 * plotter with the ChartManager by name; bind then selects the data source and hands the context
 * to TimelineUtils. The main panel is added first, then one panel for each sub indicator type that
 * IndicatorFactory can create, then the time axis, so the section receives the panels in that
 * order.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.dataProvider.CompositeDataProvider
import sp.dralatro.chart.plotter.CompositePlotter
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.SubIndicType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.drawings.ChartOverlays
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.TimelineUtils

/**
 * Builds the areas, ranges, providers and plotters of a chart inside its section: the main candle
 * panel, one panel per selected sub indicator (heights mainAreaProportion : subAreaProportion)
 * and the time axis. Names: series "ds0", ranges "ds0.main" / "ds0.indic1"…, providers
 * "<range>.m" (main) and "<range>.a" (assist), value-axis areas "<range>Range".
 */
@Hide
class ChartBuilder {
    companion object {
        /**
         * Name of the single series; every range, provider and area name built here starts with
         * it.
         */
        const val SERIES = "ds0"

        @JvmField
        val INSTANCE = ChartBuilder()

        /** Points the chart at its data source once the template is built and themed. */
        @JvmStatic
        fun bind(chartContext: ChartContext, dsName: String) {
            chartContext.chartManager.setCurrentDataSource(dsName)
            TimelineUtils.setContext(chartContext)
        }
    }

    fun build(chartContext: ChartContext, dsName: String, section: ChartSection, notAiChart: Boolean) {
        val manager = chartContext.chartManager
        val klineManager = KLineManager.getInstance()
        // Fixed sizes shared by every panel's value-axis strip and by the time axis.
        section.axisWidth = Dimensions.dipToPx(56)
        section.timeHeight = Dimensions.dipToPx(18)

        val main = "$SERIES.main"
        // The main panel gets 16 dp of range padding, while sub panels get 4 dp.
        addPanel(chartContext, section, main, klineManager.mainAreaProportion, Dimensions.dipToPx(16))
        manager.setDataProvider(KLineDataProvider(chartContext, "$main.m"))
        manager.setPlotter(GridLineRenderer(chartContext, "$main.grid"))
        ChartOverlays.addBackground(chartContext, main)
        manager.setPlotter(CompositeKLineRenderer(chartContext, "$main.candle", true))
        // Main indicator types that IndicatorFactory cannot build are dropped by mapNotNull.
        val mainParts = klineManager.mainIndicatorTypes.mapNotNull { IndicatorFactory.createMain(chartContext, it, main) }
        mainParts.forEach { add(manager, it) }
        // The main indicators widen the candle range through the assist provider.
        if (mainParts.isNotEmpty()) {
            // With two main indicators, for example, their two providers are wrapped in one
            // CompositeDataProvider named "ds0.main.a".
            manager.setDataProvider(CompositeDataProvider(chartContext, "$main.a", mainParts.map { it.provider }.toTypedArray()))
        }
        ChartOverlays.addOverlays(chartContext, main)
        // The candle info row always comes first in the legend, followed by each main indicator
        // legend that is not null.
        val legends = listOf<ChartPlotter>(CandleInfoPlotter(chartContext, "$main.candleInfo")) + mainParts.mapNotNull { it.legend }
        manager.setPlotter(CompositePlotter(chartContext, "$main.legend", legends.toTypedArray()))
        manager.setPlotter(ExtremePricePlotter(chartContext, "$main.extreme"))
        manager.setPlotter(AxisLabelRenderer(chartContext, "${main}Range.m"))
        // The latest-price tag is added only if that switch is on when build runs.
        if (KlineManagerUtil.isSwitchOn(IndicatorType.LATEST_PRICE)) {
            manager.setPlotter(LastDataPlotter(chartContext, "${main}Range.last"))
        }
        manager.setPlotter(CountDownPlotter(chartContext, "${main}Range.countdown"))

        var panels = 0
        for (type in klineManager.indicatorTypes) {
            // Range names count only the panels actually built: if the first type yields null, the
            // next one becomes ds0.indic1, not ds0.indic2.
            val range = "$SERIES.indic${panels + 1}"
            val parts = IndicatorFactory.createSub(chartContext, type, range) ?: continue
            panels++
            addPanel(chartContext, section, range, klineManager.subAreaProportion, Dimensions.dipToPx(4))
            manager.addPanel(IndicatorPanel(chartContext, "${range}Range"))
            manager.setPlotter(GridLineRenderer(chartContext, "$range.grid"))
            // Volume panels get an extra provider and a volume plotter before the indicator's own
            // parts.
            if (type == SubIndicType.VOLUME) {
                manager.setDataProvider(VolumePlotter.Provider(chartContext, "$range.m"))
                manager.setPlotter(VolumePlotter(chartContext, "$range.volume"))
            }
            add(manager, parts)
            // The legend is registered under "<range>.legend", whatever its own name is.
            parts.legend?.let { manager.setPlotter(it, "$range.legend") }
            manager.setPlotter(AxisLabelRenderer(chartContext, "${range}Range.m"))
        }

        val time = Area("$SERIES.time").apply { part = Area.AreaPart.Timeline }
        section.setTimeArea(time)
        manager.setArea(time)
        manager.setPlotter(TimeAxisRenderer(chartContext, "$SERIES.time"))
    }

    /** A plot area and its value-axis strip, sharing one range. */
    private fun addPanel(chartContext: ChartContext, section: ChartSection, range: String, weight: Int, padding: Int) {
        val manager = chartContext.chartManager
        val plot = Area(range)
        val axis = Area("${range}Range").apply { part = Area.AreaPart.Range }
        section.addPanel(plot, axis, weight)
        manager.setArea(plot)
        manager.setArea(axis)
        // Each panel gets its own StepAxis named after the plot area, which is how the plot and
        // its axis strip share one range.
        manager.setRange(StepAxis(chartContext, range).apply { setPadding(padding) })
    }

    /** Registers an indicator's provider and plotters under their names. */
    private fun add(manager: ChartManager, parts: IndicatorFactory.IndicatorParts) {
        manager.setDataProvider(parts.provider)
        // The first plotter keeps its name and later ones get "#1", "#2" and so on, so each
        // registers under a distinct name even when the plotters share one.
        parts.plotters.forEachIndexed { i, plotter -> manager.setPlotter(plotter, if (i == 0) plotter.name else "${plotter.name}#$i") }
    }
}
