package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataSource
import sp.dralatro.chart.data.DataItem
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData

/** Each provider family on short series worked by hand. */
@RunWith(RobolectricTestRunner::class)
class ProviderArithmeticTest {

    private val nan = Double.NaN
    private lateinit var chartContext: ChartContext

    // open, high, low, close
    private val bars = listOf(
        doubleArrayOf(10.0, 11.0, 9.0, 10.0),
        doubleArrayOf(10.0, 12.0, 10.0, 11.0),
        doubleArrayOf(11.0, 11.5, 9.5, 10.0),
        doubleArrayOf(10.0, 13.0, 10.0, 12.0)
    )

    @Before
    fun setUp() {
        KLineManager.initialize(RuntimeEnvironment.getApplication())
        chartContext = ChartContext(RuntimeEnvironment.getApplication(), null)
    }

    private fun data(rows: List<DoubleArray>): IndicatorData {
        val source = DataSource("ds0")
        rows.forEachIndexed { i, r -> source.items.add(DataItem(60_000L * (i + 1), r[0], r[1], r[2], r[3], 100.0 * (i + 1))) }
        return IndicatorData(chartContext.chartManager, source)
    }

    private fun closes(vararg c: Double) = c.map { doubleArrayOf(it, it, it, it) }

    private fun <C : IndicatorConfig> cfg(config: C, vararg params: Int): C = config.apply {
        params.forEachIndexed { i, v -> indicatorParams[i].value = v }
    }

    private fun run(provider: IndicatorProvider, rows: List<DoubleArray> = bars): Array<DoubleArray> {
        provider.calculate(data(rows))
        return provider.data
    }

    private fun assertSeries(expected: List<Double>, actual: DoubleArray) {
        assertEquals(expected.size, actual.size)
        expected.forEachIndexed { i, e -> assertEquals("index $i", e, actual[i], 1e-4) }
    }

    @Test
    fun movingAverages() {
        val c = closes(10.0, 12.0, 11.0, 15.0, 13.0)
        assertSeries(listOf(nan, nan, 11.0, 38.0 / 3, 13.0), run(MovingAverageSeries(chartContext, "ma", cfg(MaIndicatorConfig(), 3)), c)[0])
        // EMA seeds with the 3-bar mean, then moves half way (2 / (3 + 1)) to each close.
        assertSeries(listOf(nan, nan, 11.0, 13.0, 13.0), run(MovingAverageProvider(chartContext, "ema", cfg(EmaConfig(), 3)), c)[0])
        // BBI: mean of MA1..MA4, e.g. (13 + 14 + 13 + 12.75) / 4 at the last bar.
        assertSeries(listOf(nan, nan, nan, 13.1666667, 13.1875), run(AverageOfMovingAverages(chartContext, "bbi", cfg(BbiConfig(), 1, 2, 3, 4)), c)[0])
        // BIAS: (close - MA2) / MA2 * 100.
        assertSeries(listOf(nan, 100.0 / 11, -50.0 / 11.5, 200.0 / 13, -100.0 / 14),
            run(DeviationPercentIndicator(chartContext, "bias", cfg(BiasConfig(), 2)), c)[0])
        // DMA: MA1 - MA2 = close - MA2; AMA averages two of them.
        val dma = run(MovingAverageDifference(chartContext, "dma", cfg(DmaIndicatorConfig(), 1, 2, 2)), c)
        assertSeries(listOf(nan, 1.0, -0.5, 2.0, -1.0), dma[0])
        assertSeries(listOf(nan, nan, 0.25, 0.75, 0.5), dma[1])
        // TRIX 2: three EMA2 passes leave 11.8889 then 12.6790, a 6.6459 % change.
        assertSeries(listOf(nan, nan, nan, nan, 6.6458982), run(TrixIndicator(chartContext, "trix", cfg(TrixConfig(), 2, 1)), c)[0])
    }

    @Test
    fun oscillators() {
        // RSI 2: smoothed gains 0.5 / losses 0.5 give 50, then 1.25 / 0.25 give 100 - 100 / 6.
        assertSeries(listOf(nan, nan, 50.0, 100 - 100.0 / 6), run(RsiIndicator(chartContext, "rsi", cfg(RsiConfig(), 2)))[0])
        // WR 2: (close - highest high) / (highest high - lowest low) * 100.
        assertSeries(listOf(nan, -100.0 / 3, -80.0, -100.0 / 3.5), run(RelativePositionProvider(chartContext, "wr", cfg(WrIndicatorConfig(), 2)))[0])
        // ROC 1 starts at bar 1: 1 / 10, -1 / 11 and 2 / 10 in percent.
        assertSeries(listOf(nan, 10.0, -100.0 / 11, 20.0), run(RocIndicator(chartContext, "roc", cfg(RocIndicatorConfig(), 1, 1)))[0])
        assertSeries(listOf(nan, 1.0, -1.0, 2.0), run(MomentumIndicator(chartContext, "mtm", cfg(MtmConfig(), 1, 1)))[0])
        // PSY 2: one of each two bar-to-bar moves is up.
        assertSeries(listOf(nan, nan, 50.0, 50.0), run(RisingRatioIndicator(chartContext, "psy", cfg(PsyIndicatorConfig(), 2, 1)))[0])
        // VR 2 on volumes 100..400: up 200 / down 300, then up 400 / down 300.
        assertSeries(listOf(nan, nan, 200.0 / 3, 400.0 / 3), run(VolumeRatioIndicator(chartContext, "vr", cfg(VrConfig(), 2, 1)))[0])
        // CCI 2: (close - mean) / (mean deviation * 0.015).
        assertSeries(listOf(nan, 200.0 / 3, -200.0 / 3, 200.0 / 3), run(CciIndicator(chartContext, "cci", cfg(CciIndicatorConfig(), 2)))[0])
    }

    @Test
    fun bands() {
        val boll = BollConfig().apply { indicatorParams[0].value = 2; indicatorParams[1].floatValue = 2f }
        val b = run(BollingerBandsIndicator(chartContext, "boll", boll))
        assertSeries(listOf(nan, 10.5, 10.5, 11.0), b[0])
        assertSeries(listOf(nan, 11.5, 11.5, 13.0), b[1])
        assertSeries(listOf(nan, 9.5, 9.5, 9.0), b[2])
        // ENE: 10 % either side of MA2, the middle line half way between.
        val e = run(EnvelopeProvider(chartContext, "ene", cfg(EneIndicatorConfig(), 2, 10, 10)))
        assertSeries(listOf(nan, 10.5, 10.5, 11.0), e[0])
        assertSeries(listOf(nan, 11.55, 11.55, 12.1), e[1])
        assertSeries(listOf(nan, 9.45, 9.45, 9.9), e[2])
        // DC 2: middle, highest high, lowest low.
        val dc = run(PriceChannelIndicator(chartContext, "dc", cfg(DcIndicatorConfig(), 2)))
        assertSeries(listOf(nan, 10.5, 10.75, 11.25), dc[0])
        assertSeries(listOf(nan, 12.0, 12.0, 13.0), dc[1])
        assertSeries(listOf(nan, 9.0, 9.5, 9.5), dc[2])
        // KC 2, factor 1: EMA of closes plus/minus the EMA of true range (2, 2, 2, 3).
        val kc = run(KeltnerChannelIndicator(chartContext, "kc", cfg(KcConfig(), 2, 1)))
        assertSeries(listOf(nan, 10.5, 61.0 / 6, 205.0 / 18), kc[1])
        assertSeries(listOf(nan, 12.5, 61.0 / 6 + 2, 205.0 / 18 + 8.0 / 3), kc[0])
    }

    @Test
    fun trend() {
        // SAR 0.02 / 0.2: starts at the first low, then steps towards the rising extreme.
        assertSeries(listOf(9.0, 9.04, 9.1584, 9.272064), run(ParabolicSarIndicator(chartContext, "sar", cfg(SarIndicatorConfig(), 2, 20)))[0])
        // Alligator on (high + low) / 2 = 10, 11, 10.5, 11.5: the running sum drops the previous
        // average (21 - 10.5 + 10.5, then 21 - 10.5 + 11.5); the jaw is shifted one bar forward.
        val a = run(AlligatorIndicator(chartContext, "alligator", cfg(AlligatorConfig(), 2, 2, 2, 1, 0, 0)))
        assertSeries(listOf(nan, nan, 10.5, 10.5), a[0])
        assertSeries(listOf(nan, 10.5, 10.5, 11.0), a[1])
        // Ichimoku 1 / 2 / 2: spans A and B move two bars forward, the lagging line two bars back.
        val ichimoku = run(IchimokuIndicator(chartContext, "ichimoku", cfg(IchimokuConfig(), 1, 2, 2)))
        assertSeries(listOf(10.0, 11.0, 10.5, 11.5), ichimoku[0])
        assertSeries(listOf(nan, 10.5, 10.75, 11.25), ichimoku[1])
        assertSeries(listOf(nan, nan, nan, 10.75), ichimoku[2])
        assertSeries(listOf(nan, nan, nan, 10.5), ichimoku[3])
        assertSeries(listOf(10.0, 12.0, nan, nan), ichimoku[4])
        // TD: closes above the close four bars back count 1, 2, 3...; the base is set at the second reset.
        val td = TdSequenceIndicator(chartContext, "td", TdIndicatorConfig())
        td.calculate(data(closes(5.0, 5.0, 5.0, 5.0, 6.0, 1.0, 6.0, 1.0, 6.0, 7.0, 8.0)))
        assertSeries(listOf(nan, nan, nan, nan, nan, nan, nan, 0.0, 0.0, 1.0, 2.0), td.series[0])
    }
}
