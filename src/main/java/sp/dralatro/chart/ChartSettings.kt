package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * Number display settings of a chart: amounts from [bigAmountLimit] up are shown shortened when
 * [enableFormatBigAmount] is on.
 */
@Hide
class ChartSettings(val enableFormatBigAmount: Boolean = false, val bigAmountLimit: Double = 1.0e6) {
    companion object {
        @JvmStatic
        fun of(chartContext: ChartContext): ChartSettings? = chartContext.chartManager.settings
    }
}
