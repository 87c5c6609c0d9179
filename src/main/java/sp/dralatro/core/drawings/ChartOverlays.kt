package sp.dralatro.core.drawings

import app.dralatro.core.indicator.config.ConfigManager
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.OrderPointProvider
import sp.dralatro.chart.OrderPointRenderer
import sp.dralatro.config.MainIndicType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.bg.AppLogo
import sp.dralatro.core.indicator.plotter.AisrlPlotter
import sp.dralatro.core.indicator.plotter.HandleLinePlotter
import sp.dralatro.core.indicator.plotter.SignalGraphPlotter
import sp.dralatro.core.indicator.provider.AIWinRateIndicator
import sp.dralatro.core.indicator.provider.AiHandleLineProvider
import sp.dralatro.core.indicator.provider.AisrlProvider
import sp.dralatro.core.indicator.provider.LargeOrderIndicator
import sp.dralatro.core.indicator.provider.SignalGraphProvider

/**
 * Puts the overlays on the main panel. [panel] is the "<series>.<area>" name of the main panel
 * (the first two parts of its plotters' names), so every overlay finds the panel's area, range
 * and timeline by it.
 */
@Hide
object ChartOverlays {

    /** The layers under the candles; call before the panel's candle plotters are added. */
    fun addBackground(chartContext: ChartContext, panel: String) {
        chartContext.chartManager.setPlotter(AppLogo(chartContext, "$panel.logo"))
    }

    /**
     * The layers over the candles: drawings, order points, signal alerts and, when switched on as
     * main indicators, handle lines and the AISRL, large-order and win-rate layers.
     */
    fun addOverlays(chartContext: ChartContext, panel: String) {
        val manager = chartContext.chartManager
        val mainTypes = KLineManager.getInstance().mainIndicatorTypes
        val configs = ConfigManager.indicatorConfigs

        manager.setPlotter(DrawingRenderer(chartContext, "$panel.drawing"))

        val orderPoints = OrderPointRenderer(chartContext, "$panel.orderPoint")
        manager.setDataProvider(OrderPointProvider(chartContext, orderPoints.name))
        manager.setPlotter(orderPoints)

        add(chartContext, SignalGraphProvider(chartContext, "$panel.signal"),
            SignalGraphPlotter(chartContext, "$panel.signal"))

        if (mainTypes.contains(MainIndicType.HANDLE_LINE)) {
            val config = configs["ai_handle_line"] ?: return
            add(chartContext, AiHandleLineProvider(chartContext, "$panel.handleLine", config),
                HandleLinePlotter(chartContext, "$panel.handleLine"))
        }
        if (mainTypes.contains(MainIndicType.AI_SRL)) {
            val config = configs["ai_srl"] ?: return
            add(chartContext, AisrlProvider(chartContext, "$panel.aisrl", config),
                AisrlPlotter(chartContext, "$panel.aisrl"))
        }
        if (mainTypes.contains(MainIndicType.AI_LARGE_ORDER)) {
            val config = configs["ai_large_order"] ?: return
            manager.setDataProvider(LargeOrderIndicator(chartContext, "$panel.largeOrder", config))
        }
        if (mainTypes.contains(MainIndicType.AI_WIN_RATE)) {
            val config = configs["ai_win_rate"] ?: return
            manager.setDataProvider(AIWinRateIndicator(chartContext, "$panel.winRate", config))
        }
    }

    private fun add(chartContext: ChartContext, provider: DataProvider, plotter: ChartPlotter) {
        chartContext.chartManager.setDataProvider(provider)
        plotter.setDataProvider(provider)
        chartContext.chartManager.setPlotter(plotter)
    }
}
