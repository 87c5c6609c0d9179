/*
 * Each subclass is a singleton giving one main-chart indicator's level, name and space in pixels.
 * isSwitchOn reports whether that indicator is active, reading either KLineManager's indicator
 * state or ChartManager's win-rate flag.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api
import sp.dralatro.chart.ChartManager
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.KLineManager

/**
 * 主图指标所需的边距, 这个边距也就是一个指标所占的空间
 */
@Api
sealed class MainIndicMargin(val level: Int, val name: String, val margin: Float) {
    /**
     * Default for any subclass that does not override it: never switched on.
     */
    open fun isSwitchOn(kLineManager: KLineManager, chartManager: ChartManager) = false

    /**
     * margin is converted once, when this object is first accessed, and keeps that pixel value
     * afterwards; 11 dp gives 22 px if toPixels scales by a density of 2.
     */
    object TdMargin : MainIndicMargin(0, "td", Dimensions.dipToPx(11f)) {
        override fun isSwitchOn(kLineManager: KLineManager, chartManager: ChartManager): Boolean {
            return kLineManager.mainIndicatorTypes.contains(MainIndicType.TD)
        }
    }

    object AiWinRateMargin : MainIndicMargin(1, "ai_win_rate", Dimensions.dipToPx(11f)) {
        override fun isSwitchOn(kLineManager: KLineManager, chartManager: ChartManager): Boolean {
            return chartManager.isHasWinRateSource
        }
    }

    object SignalAlertMargin : MainIndicMargin(2, "signal_alert", Dimensions.dipToPx(20f)) {
        override fun isSwitchOn(kLineManager: KLineManager, chartManager: ChartManager): Boolean {
            // Any stored value other than ON leaves this margin off.
            return kLineManager.getIndicatorValue(IndicatorType.SIGNAL_VISIBLE) == CommonSwitchType.ON
        }
    }
}
