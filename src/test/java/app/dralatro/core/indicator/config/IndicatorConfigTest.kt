package app.dralatro.core.indicator.config

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.ixvario.kline.RNKlineViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.dralatro.chart.Chart
import sp.dralatro.core.KLineManager

@RunWith(RobolectricTestRunner::class)
class IndicatorConfigTest {

    @Before
    fun setUp() {
        KLineManager.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun configIndicatorParams_reachesTheConfigAndANewConfigReadsItBack() {
        val app = RuntimeEnvironment.getApplication()
        val entries = listOf(
            mapOf(
                "indicator" to "BOLL",
                "params" to listOf(
                    mapOf("index" to 0, "value" to 30),
                    mapOf("index" to 1, "floatValue" to 2.5),
                    mapOf("index" to 2, "visible" to false)
                )
            ),
            // configIndicator's name for a config whose key is not the name lower-cased.
            mapOf("indicator" to "FUND_FLOW", "params" to listOf(mapOf("index" to 0, "visible" to false))),
            // An unknown indicator has no config and is skipped.
            mapOf("indicator" to "NO_SUCH", "params" to listOf(mapOf("index" to 0, "value" to 1)))
        )
        RNKlineViewManager(ReactApplicationContext(app))
            .receiveCommand(Chart(app), "configIndicatorParams", Arguments.makeNativeArray(listOf(entries)))
        assertNull(ConfigManager.indicatorConfigs["no_such"])

        val live = ConfigManager.indicatorConfigs.getValue("boll")
        assertEquals(30, live.indicatorParams[0].value)
        assertEquals(2.5f, live.indicatorParams[1].floatValue, 0f)
        assertFalse(live.visibleItems[2].visible)
        val fundFlow = ConfigManager.indicatorConfigs.getValue("fundflow")
        assertFalse(fundFlow.visibleItems[0].visible)

        val reread = BollConfig()
        assertEquals(30, reread.indicatorParams[0].value)
        assertEquals(2.5f, reread.indicatorParams[1].floatValue, 0f)
        assertTrue(reread.visibleItems[0].visible)
        assertFalse(reread.visibleItems[2].visible)
        // Another config's saved values stay its own.
        assertEquals(20, BbwConfig().indicatorParams[0].value)

        // applyParamValue clamps into the parameter's range (MID: 0..120).
        reread.applyParamValue(0, 5000)
        assertEquals(120, reread.getParamValue(0))
        reread.applyParamValue(0, -3)
        assertEquals(0, reread.getParamValue(0))
        reread.applyFloatParam("1.239")
        assertEquals("1.23", reread.getFloatParamText())

        // The shared config outlives this test: give later tests its defaults back.
        live.indicatorParams[0].value = 20
        live.indicatorParams[1].floatValue = 2f
        live.visibleItems[2].visible = true
        fundFlow.visibleItems[0].visible = true
    }

    /**
     * Every config that exports a setting (matched: MA, WR; fixed parameters: MACD, KC, BOLL, ...;
     * no parameters: TTMU, AI-BST, ...) gives its parameters and visibility back to a fresh object
     * through apply. Two patterns, so that every index differs from its default in one of them.
     */
    @Test
    fun exportThenApply_givesBackTheSameParametersAndVisibility() {
        var families = 0
        for (pattern in 0..1) {
            for ((key, config) in ConfigManager.indicatorConfigs) {
                val source = config.javaClass.getDeclaredConstructor().newInstance()
                source.indicatorParams.forEachIndexed { i, p ->
                    // A decimal parameter (BOLL's band width) travels as its floatValue only.
                    if (p.scale > 0) p.floatValue = p.range.last - 1.25f - pattern
                    else p.value = (if (pattern == 0) p.range.last - i else p.range.first + i).coerceIn(p.range)
                }
                source.visibleItems.forEachIndexed { i, v -> v.visible = i % 2 == pattern }
                val setting = source.exportRemoteConfig() ?: continue

                val target = config.javaClass.getDeclaredConstructor().newInstance()
                target.applyRemoteConfig(setting)
                assertEquals(key, source.indicatorParams.map { it.value }, target.indicatorParams.map { it.value })
                assertEquals(key, source.indicatorParams.map { it.floatValue }, target.indicatorParams.map { it.floatValue })
                // AI-BST exchanges its Buy and Sell flags only, not Total.
                val carried = if (key == "ai_bst") 2 else source.visibleItems.size
                assertEquals(key, source.visibleItems.take(carried).map { it.visible }, target.visibleItems.take(carried).map { it.visible })
                if (key in setOf("ma", "macd", "ttmu")) families++
            }
        }
        assertEquals(6, families)
    }
}
