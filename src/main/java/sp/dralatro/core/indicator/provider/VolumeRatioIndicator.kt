/*
 * Computes a volume ratio from closes and volumes, plus an optional moving average of it, into
 * data[0] and data[1] after reset() clears them. The ratio is built bar by bar in a list of
 * exactly count entries, so it already lines up with the candles. Only the average has to drop the
 * undefined front with removeLeadingNaN and then be padded back.
 */
package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

/**
 * 成交量变异率: N 周期内 (上涨量 + 平盘量 / 2) / (下跌量 + 平盘量 / 2) * 100, MAVR 为其 M 周期均值
 */
@Hide
internal class VolumeRatioIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val n = config.indicatorParams[0].value
        val closes = dataContext.closeList
        val volumes = dataContext.volumeList
        // The first bar has no previous close, so windows start after it.
        val vr = List(count) { index ->
            if (index < n || n == 0) {
                Double.NaN
            } else {
                var up = 0.0
                var down = 0.0
                for (i in index - n + 1..index) {
                    // A flat bar splits its volume evenly between the two sides, e.g. 10 up, 20
                    // down and 6 flat give up 13 and down 23.
                    when {
                        closes[i] > closes[i - 1] -> up += volumes[i]
                        closes[i] < closes[i - 1] -> down += volumes[i]
                        else -> {
                            up += volumes[i] / 2
                            down += volumes[i] / 2
                        }
                    }
                }
                // Continuing the example, 13 / 23 * 100 is about 56.5. With no down or flat volume
                // in the window the division gives Infinity, or NaN when up is 0 too.
                up / down * 100
            }
        }
        if (config.visibleItems[0].visible) {
            data[0] = vr.toDoubleArray()
        }
        if (config.visibleItems[1].visible) {
            val m = config.indicatorParams[1].value
            // The average skips the ratio's leading NaN and is padded back to count, so it shares
            // indexes with data[0].
            data[1] = RollingWindow.calculate(RollingAverage(), vr.removeLeadingNaN(), m).padStart(count).toDoubleArray()
        }
    }
}
