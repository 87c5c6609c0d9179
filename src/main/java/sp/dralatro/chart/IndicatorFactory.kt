package sp.dralatro.chart

import app.dralatro.core.indicator.config.ConfigManager
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.config.ColumnarPaintType
import sp.dralatro.config.MainIndicType
import sp.dralatro.config.SubIndicType
import sp.dralatro.core.indicator.plotter.ColumnarStackPlotter
import sp.dralatro.core.indicator.plotter.HorizontalLinePlotter
import sp.dralatro.core.indicator.plotter.IndicatorLegendPlotter
import sp.dralatro.core.indicator.plotter.IndicatorLinePlotter
import sp.dralatro.core.indicator.plotter.TdSequencePlotter
import sp.dralatro.core.indicator.plotter.VolumeLegendPlotter
import sp.dralatro.core.indicator.provider.*
import sp.dralatro.util.KlineTool
import sp.dralatro.core.indicator.plotter.VolumeAverageProvider

/**
 * Builds, for one selected indicator, the provider that computes it and the plotters that draw it.
 *
 * The provider and every plotter share one name, "<rangeName>.<suffix>": plotters take the
 * provider by their own name, the range and area by their subtype (the range name) and the
 * timeline by their type. The caller registers the provider and the plotters under that name.
 */
@Hide
internal object IndicatorFactory {

    /**
     * legend is the text row of the values (null when the indicator has none); plotters draw the
     * indicator itself.
     */
    class IndicatorParts(
        val provider: DataProvider,
        val plotters: List<ChartPlotter>,
        val legend: ChartPlotter?
    )

    /**
     * A main indicator (MainIndicType code) drawn over the candles of rangeName, named
     * "<rangeName>.<key>", e.g. "ds0.main.ma". Null for NONE, unknown codes and codes with no
     * provider here (the AI overlays, which ChartOverlays builds).
     */
    fun createMain(chartContext: ChartContext, type: Int, rangeName: String): IndicatorParts? {
        val key = KlineTool.getMainIndicatorKey(type)
        val config = ConfigManager.indicatorConfigs[key] ?: return null
        val name = "$rangeName.$key"
        val provider: IndicatorProvider = when (type) {
            MainIndicType.MA -> MovingAverageSeries(chartContext, name, config)
            MainIndicType.EMA -> MovingAverageProvider(chartContext, name, config)
            MainIndicType.BOLL -> BollingerBandsIndicator(chartContext, name, config)
            MainIndicType.SAR -> ParabolicSarIndicator(chartContext, name, config)
            MainIndicType.ENE -> EnvelopeProvider(chartContext, name, config)
            MainIndicType.DC -> PriceChannelIndicator(chartContext, name, config)
            MainIndicType.Alligator -> AlligatorIndicator(chartContext, name, config)
            MainIndicType.KC -> KeltnerChannelIndicator(chartContext, name, config)
            MainIndicType.BBI -> AverageOfMovingAverages(chartContext, name, config)
            MainIndicType.TD -> TdSequenceIndicator(chartContext, name, config)
            MainIndicType.ICHIMOKU -> IchimokuIndicator(chartContext, name, config)
            else -> return null
        }
        if (type == MainIndicType.TD) {
            return IndicatorParts(provider, listOf(TdSequencePlotter(chartContext, name)), null)
        }
        val line = IndicatorLinePlotter(chartContext, name, type == MainIndicType.SAR)
        // The legend's binding would find the candles ("<rangeName>.m"); its line colours come from this provider.
        val legend = IndicatorLegendPlotter(chartContext, name).apply { setDataProvider(provider) }
        return IndicatorParts(provider, listOf(line), legend(legend))
    }

    /**
     * A sub indicator (SubIndicType code) in its own panel rangeName, named "<rangeName>.m" so the
     * range takes its bounds from it; VOLUME's moving averages are "<rangeName>.a", the name its
     * legend reads. Null for NONE, unknown codes and codes with no provider here.
     */
    fun createSub(chartContext: ChartContext, type: Int, rangeName: String): IndicatorParts? {
        val config = ConfigManager.indicatorConfigs[KlineTool.getIndicatorKey(type)] ?: return null
        val name = "$rangeName.m"
        if (type == SubIndicType.VOLUME) {
            val averageName = "$rangeName.a"
            return IndicatorParts(
                VolumeAverageProvider(chartContext, averageName, config),
                listOf(IndicatorLinePlotter(chartContext, averageName)),
                legend(VolumeLegendPlotter(chartContext, averageName))
            )
        }
        val provider: IndicatorProvider = when (type) {
            SubIndicType.MACD -> MacdHistogramIndicator(chartContext, name, config)
            SubIndicType.KDJ -> KdjIndicator(chartContext, name, config)
            SubIndicType.RSI -> RsiIndicator(chartContext, name, config)
            SubIndicType.STOCH_RSI -> StochRsiIndicator(chartContext, name, config)
            SubIndicType.TRIX -> TrixIndicator(chartContext, name, config)
            SubIndicType.VR -> VolumeRatioIndicator(chartContext, name, config)
            SubIndicType.OBV -> OnBalanceVolumeIndicator(chartContext, name, config)
            SubIndicType.WR -> RelativePositionProvider(chartContext, name, config)
            SubIndicType.CCI -> CciIndicator(chartContext, name, config)
            SubIndicType.ROC -> RocIndicator(chartContext, name, config)
            SubIndicType.DMI -> DirectionalRatioIndicator(chartContext, name, config)
            SubIndicType.PSY -> RisingRatioIndicator(chartContext, name, config)
            SubIndicType.SMI -> MidpointDeviation(chartContext, name, config)
            SubIndicType.SKDJ -> DoubleSmoothedMa(chartContext, name, config)
            SubIndicType.BIAS -> DeviationPercentIndicator(chartContext, name, config)
            SubIndicType.DMA -> MovingAverageDifference(chartContext, name, config)
            SubIndicType.MTM -> MomentumIndicator(chartContext, name, config)
            SubIndicType.ATR -> AtrIndicator(chartContext, name, config)
            SubIndicType.BBW -> BbwIndicator(chartContext, name, config)
            SubIndicType.BRAR -> BrarIndicator(chartContext, name, config)
            SubIndicType.EMV -> EmvIndicator(chartContext, name, config)
            SubIndicType.MFI -> MfiIndicator(chartContext, name, config)
            SubIndicType.BOLL -> BollingerBandsIndicator(chartContext, name, config)
            SubIndicType.DPO -> DpoIndicator(chartContext, name, config)
            SubIndicType.AO -> AwesomeOscillatorIndicator(chartContext, name, config)
            SubIndicType.FUND_FLOW -> FundFlowProvider(chartContext, name, config)
            SubIndicType.FR -> FundingRateIndicator(chartContext, name, config)
            SubIndicType.PFR -> PfrIndicator(chartContext, name, config)
            SubIndicType.BASIS -> BasisIndicatorProvider(chartContext, name, config)
            SubIndicType.POSITION -> PositionIndicatorProvider(chartContext, name, config)
            SubIndicType.LSUR -> LsurIndicatorProvider(chartContext, name, config)
            SubIndicType.MLR -> MlrIndicatorProvider(chartContext, name, config)
            SubIndicType.BSV -> BsvIndicatorProvider(chartContext, name, config)
            SubIndicType.TTSI -> BuyAccountRatioIndicator(chartContext, name, config)
            SubIndicType.AILI -> BuySellSizeIndicator(chartContext, name, config)
            SubIndicType.AIBST -> BuySellStrengthIndicator(chartContext, name, config)
            else -> return null
        }
        val plotters = when (type) {
            SubIndicType.MACD -> listOf(AdaptivePlotter(chartContext, name, true))
            // Histograms: columns, or sticks when the candles are narrow.
            SubIndicType.AO, SubIndicType.FUND_FLOW, SubIndicType.FR, SubIndicType.PFR,
            SubIndicType.BASIS, SubIndicType.BSV -> listOf(IndicatorGroupPlotter(chartContext, name, true))
            // Sell and buy stacked, with the total behind them.
            SubIndicType.AILI, SubIndicType.AIBST -> listOf(ColumnarStackPlotter(chartContext, name, ColumnarPaintType.COLUMN))
            // CCI and MFI show their two reference levels (params 1 and 2) as dashed lines.
            SubIndicType.CCI, SubIndicType.MFI -> listOf(IndicatorLinePlotter(chartContext, name), levels(chartContext, name, config))
            else -> listOf(IndicatorLinePlotter(chartContext, name))
        }
        return IndicatorParts(provider, plotters, legend(IndicatorLegendPlotter(chartContext, name)))
    }

    private fun levels(chartContext: ChartContext, name: String, config: IndicatorConfig): ChartPlotter =
        HorizontalLinePlotter(doubleArrayOf(config.indicatorParams[1].value.toDouble(), config.indicatorParams[2].value.toDouble()), chartContext, name)

    private fun legend(plotter: ChartPlotter): ChartPlotter = plotter.also { it.setVisible(true) }
}
