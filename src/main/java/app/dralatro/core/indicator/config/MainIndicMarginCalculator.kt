/*
 * Sums the margins that come before a given main-indicator margin type in a fixed list, counting
 * only those switched on. The switch state is read from the K-line and chart managers on each
 * call, so results can differ between calls.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.chart.ChartManager
import sp.dralatro.config.MainIndicMargin
import sp.dralatro.config.MainIndicMargin.AiWinRateMargin
import sp.dralatro.config.MainIndicMargin.SignalAlertMargin
import sp.dralatro.config.MainIndicMargin.TdMargin
import sp.dralatro.core.KLineManager

class MainIndicMarginCalculator {
    private val margins: List<MainIndicMargin> = listOf(TdMargin, AiWinRateMargin, SignalAlertMargin)

    // margins 内的顺序很重要：只累加排在目标之前的边距
    private val marginIndexMap = LinkedHashMap<MainIndicMargin, Int>().also {
        margins.forEach { margin ->
            it[margin] = margins.indexOf(margin)
        }
    }

    fun sumMargins(kLineManager: KLineManager, chartManager: ChartManager, mainIndicatorType: MainIndicMargin): Float{
        // A type not in the map gets index 0, so nothing is added. For SignalAlertMargin (index
        // 2), the sum covers TdMargin and AiWinRateMargin, each only when it is on.
        val marginIndex = marginIndexMap[mainIndicatorType] ?: 0
        if (marginIndex < 0) {
            return 0f
        }

        var totalMargin = 0f
        for (index in 0 until marginIndex) {
            val margin = margins[index]
            if (margin.isSwitchOn(kLineManager, chartManager)) {
                totalMargin += margin.margin
            }
        }

        return totalMargin
    }
}
