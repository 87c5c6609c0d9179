/*
 * Drives RNKlineViewManagerImpl directly on one 800 by 2400 chart: each test configures indicator
 * groups, feeds 80 synthetic candles through update, then reads the providers and areas the chart
 * manager registers under names such as ds0.main.ma or ds0.indic3.m. Drawing goes through a Canvas
 * that records each drawText call, so legends are checked as strings and colours. Parameters live
 * in ConfigManager.indicatorConfigs, a shared map, so values set in one test are seen by later
 * reads.
 */
package com.ixvario.kline

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.dralatro.core.indicator.config.ConfigManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import sp.dralatro.chart.Chart
import sp.dralatro.chart.data.IndicatorDataItem
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.provider.*
import sp.dralatro.util.NumberFormatUtil

/** The React Native indicator commands, through the view manager as the app calls them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IndicatorCommandsTest {

    private lateinit var impl: RNKlineViewManagerImpl
    private lateinit var chart: Chart
    /**
     * Closes mix a period-7 and a period-3 pattern with a slow rise; index 0 gives 100.0 and index
     * 10 gives 100 + 6 - 1 + 1 = 106.0.
     */
    private val closes = List(80) { 100.0 + (it % 7) * 2 - (it % 3) + it * 0.1 }
    /**
     * One-minute candles from 60000 to 4800000 ms; the same times key the outside data fed in the
     * last test.
     */
    private val times = List(80) { 60_000L * (it + 1) }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        KLineManager.initialize(app)
        val react = ReactApplicationContext(app)
        impl = RNKlineViewManagerImpl(react)
        chart = impl.createViewInstance(ThemedReactContext(react, app))
        // Exact measure and layout give every area its bounds before the tests draw or look areas
        // up.
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 800, 2400)
    }

    /**
     * Names go in upper-case as the JS side sends them, while providers are registered under
     * lower-case keys.
     */
    private fun config(main: List<String>, sub: List<String>) =
        impl.configIndicator(chart, Arguments.makeNativeMap(mapOf("mainIndicators" to main, "subIndicators" to sub)))

    /**
     * Each candle spans close-2 to close+2, with open one below close and volume rising 10, 11,
     * and so on.
     */
    private fun update() = impl.update(chart, Arguments.makeNativeMap(mapOf("data" to closes.indices.map {
        mapOf("time" to times[it], "open" to closes[it] - 1, "high" to closes[it] + 2, "low" to closes[it] - 2, "close" to closes[it], "volume" to 10.0 + it)
    })))

    /**
     * The cast is nullable, so a missing provider gives null, but a provider of another type would
     * throw ClassCastException.
     */
    private fun provider(name: String) = chart.chartContext.chartManager.getDataProvider(name) as IndicatorProvider?

    private fun hasValues(p: IndicatorProvider?) = p != null && p.data.any { s -> s.any { !it.isNaN() } }

    /** The texts the chart draws (legends included). */
    private fun drawnTexts(): List<String> = drawnTextColours().keys.toList()

    /** Each drawn text with the colour it is drawn in. */
    private fun drawnTextColours(): Map<String, Int> {
        // LinkedHashMap keeps texts in the order first drawn, which the EMA colour test relies on;
        // a text drawn twice keeps its first position but takes its last colour.
        val texts = LinkedHashMap<String, Int>()
        // Only the drawText(String, Float, Float, Paint) overload is overridden, so texts drawn
        // through other overloads are not recorded.
        chart.draw(object : Canvas(Bitmap.createBitmap(800, 2400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts[text] = paint.color
            }
        })
        return texts
    }

    /**
     * Rebuilds the expected MA legend from the closes; for period 3 the last closes are 105.7,
     * 109.8 and 110.9, whose mean 108.8 is then formatted with the manager's current decimal.
     */
    private fun maLegend(period: Int): String {
        val ma = closes.takeLast(period).average()
        // The trailing space is part of the drawn legend, so the match must include it.
        return "MA$period:${NumberFormatUtil.formatWithDecimals(ma, KLineManager.getInstance().decimal)} "
    }

    @Test
    fun configIndicatorShowsEveryMainAndSubIndicatorFromTheUpdatedCandles() {
        // Eleven main names and twenty-six sub names; BOLL appears in both groups, once as an
        // overlay and once as a sub panel.
        config(listOf("MA", "EMA", "BOLL", "SAR", "ENE", "DC", "Alligator", "ICHIMOKU", "KC", "TD", "BBI"),
            listOf("MACD", "KDJ", "RSI", "STOCH_RSI", "OBV", "TRIX", "WR", "CCI", "ROC", "DMI", "VR", "PSY", "SMI", "SKDJ",
                "BIAS", "DMA", "MTM", "ATR", "BBW", "BRAR", "EMV", "MFI", "BOLL", "DPO", "AO", "VOLUME"))
        update()

        // TD is left out because its output is checked through its own series below.
        listOf("ma", "ema", "boll", "sar", "ene", "dc", "alligator", "ichimoku", "kc", "bbi").forEach {
            assertTrue(it, hasValues(provider("ds0.main.$it")))
        }
        assertTrue((provider("ds0.main.td") as TdSequenceIndicator).series[0].isNotEmpty())
        // TD widens the candle range by a tenth each side and no more.
        assertTrue(chart.chartContext.chartManager.getRange("ds0.main")!!.min > 80.0)
        val subs = listOf(MacdHistogramIndicator::class, KdjIndicator::class, RsiIndicator::class, StochRsiIndicator::class,
            OnBalanceVolumeIndicator::class, TrixIndicator::class, RelativePositionProvider::class, CciIndicator::class, RocIndicator::class,
            DirectionalRatioIndicator::class, VolumeRatioIndicator::class, RisingRatioIndicator::class, MidpointDeviation::class, DoubleSmoothedMa::class,
            DeviationPercentIndicator::class, MovingAverageDifference::class, MomentumIndicator::class, AtrIndicator::class,
            BbwIndicator::class, BrarIndicator::class, EmvIndicator::class, MfiIndicator::class,
            BollingerBandsIndicator::class, DpoIndicator::class, AwesomeOscillatorIndicator::class)
        // Sub panels are numbered from 1 in list order, so the first 25 names map to indic1
        // through indic25, each with its provider under key m.
        subs.forEachIndexed { i, type ->
            val p = provider("ds0.indic${i + 1}.m")
            assertTrue("panel ${i + 1}", type.isInstance(p) && hasValues(p))
        }
        // VOLUME, the 26th name, registers its provider under key a, and no 27th panel exists.
        assertTrue(hasValues(provider("ds0.indic26.a")))
        assertNull(chart.chartContext.chartManager.getArea("ds0.indic27"))

        // The period is read from the shared config rather than fixed, since another test leaves a
        // different value there.
        val period = ConfigManager.indicatorConfigs["ma"]!!.indicatorParams[0].value
        assertEquals(closes.takeLast(period).average(), provider("ds0.main.ma")!!.data[0].last(), 1e-9)
        val texts = drawnTexts()
        assertTrue(texts.toString(), texts.contains(maLegend(period)))
        // The volume panel draws a legend beginning with MAVOL.
        assertTrue(texts.toString(), texts.any { it.startsWith("MAVOL") })
    }

    @Test
    fun anEmptyListSwitchesAGroupOffAndAnUnknownNameMapsToNone() {
        config(listOf("MA"), listOf("RSI"))
        update()
        assertNotNull(provider("ds0.main.ma"))
        // An empty main list removes the MA provider, and a sub list holding only an unknown name
        // leaves no sub panel.
        config(emptyList(), listOf("NO_SUCH"))
        assertNull(provider("ds0.main.ma"))
        assertNull(chart.chartContext.chartManager.getArea("ds0.indic1"))
        // Drawing after both groups are off must not throw; nothing else is asserted.
        drawnTexts()
    }

    @Test
    fun configIndicatorParamsChangesThePeriodDrawnAfterRefresh() {
        config(listOf("MA"), emptyList())
        update()
        // Index 0 of MA's params is its first period.
        val params = listOf(mapOf("indicator" to "MA", "params" to listOf(mapOf("index" to 0, "value" to 3))))
        impl.configIndicatorParams(chart, Arguments.makeNativeArray(params))
        // refresh recomputes the providers with period 3, so the last MA value must equal 108.8,
        // the mean of the last three closes.
        impl.refresh(chart)
        assertEquals(closes.takeLast(3).average(), provider("ds0.main.ma")!!.data[0].last(), 1e-9)
        assertTrue(drawnTexts().contains(maLegend(3)))
        // Leaves period 7 in the shared MA config, which later tests read instead of a fixed
        // value.
        impl.configIndicatorParams(chart, Arguments.makeNativeArray(listOf(mapOf("indicator" to "MA", "params" to listOf(mapOf("index" to 0, "value" to 7))))))
    }

    @Test
    fun mainLegendIsWrittenInItsLineColoursOnTheDarkTheme() {
        // The name dark makes theme.isDark true, as checked below.
        impl.setTheme(chart, Arguments.makeNativeMap(mapOf("name" to "dark", "klineBg" to "#101418")))
        config(listOf("EMA"), emptyList())
        update()
        val theme = chart.chartContext.chartManager.theme!!
        assertTrue(theme.isDark)
        val legend = drawnTextColours().filterKeys { it.startsWith("EMA") }.values.toList()
        // EMA draws two legend entries here, expected in drawing order in getEMAColor(0) and
        // getEMAColor(1).
        assertEquals(listOf(theme.getEMAColor(0), theme.getEMAColor(1)), legend.take(2))
    }

    @Test
    fun outsideDataIndicatorsDrawWhatIsFedAndNothingWithoutIt() {
        // FR, BASIS and AIBST take sub panels 1, 2 and 3 and compute nothing from candles alone.
        config(emptyList(), listOf("FR", "BASIS", "AIBST"))
        update()
        assertTrue(provider("ds0.indic1.m") is FundingRateIndicator)
        // With only candles fed, none of the three panels has a non-NaN value.
        assertTrue((1..3).none { hasValues(provider("ds0.indic$it.m")) })
        drawnTexts()

        // Outside data is put into the default data source by hand: FR and BASIS into itemMap,
        // AI-BST into indicatorItems, each as column names plus string rows keyed by time.
        val source = chart.chartContext.chartManager.getDataSource("default")!!
        source.itemMap["fr"] = IndicatorDataItem(listOf("time", "fundingRate"), times.map { listOf(it.toString(), "0.0001") })
        // BASIS gets only the last two times, so its series is two values long instead of 80.
        source.itemMap["basis"] = IndicatorDataItem(listOf("time", "basis"), times.takeLast(2).map { listOf(it.toString(), "-2.5") })
        source.indicatorItems["aibst"] = IndicatorDataItem(listOf("time", "sellCount", "buyCount"), times.map { listOf(it.toString(), "2", "3") })
        impl.refresh(chart)
        // Series 2 of AI-BST is 5.0, the sum of sellCount 2 and buyCount 3.
        assertEquals(5.0, provider("ds0.indic3.m")!!.data[2].last(), 0.0)
        assertEquals(0.0001, provider("ds0.indic1.m")!!.data[0].last(), 0.0)
        assertEquals(listOf(-2.5, -2.5), provider("ds0.indic2.m")!!.data[0].toList())
        val texts = drawnTexts()
        // Legends are compared as drawn, trailing space included.
        assertTrue(texts.toString(), texts.contains("FR:0.0001000 "))
        assertTrue(texts.toString(), texts.contains("BASIS:-2.50 "))
    }
}
