package sp.dralatro.core.indicator.provider

import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.Ema
import sp.dralatro.calculation.moving_calculation.RollingWindow
import sp.dralatro.calculation.moving_calculation.common.RollingAverage
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

/**
 * 三重指数平滑: TR = EMA(EMA(EMA(收盘, N), N), N), TRIX = (TR - 前一TR) / 前一TR * 100, MATRIX = TRIX 的 M 周期均值
 */
@Hide
internal class TrixIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        reset()
        val count = dataContext.dataCount
        val n = config.indicatorParams[0].value
        // Each EMA runs on the defined values of the one before, then is padded back to the bars.
        var tr: List<Double> = dataContext.closeList
        repeat(3) {
            tr = Ema().calculate(tr.removeLeadingNaN(), n, true).padStart(count)
        }
        val trix = tr.mapIndexed { i, value -> if (i == 0) Double.NaN else (value - tr[i - 1]) / tr[i - 1] * 100 }
        if (config.visibleItems[0].visible) {
            data[0] = trix.toDoubleArray()
        }
        if (config.visibleItems[1].visible) {
            val m = config.indicatorParams[1].value
            data[1] = RollingWindow.calculate(RollingAverage(), trix.removeLeadingNaN(), m).padStart(count).toDoubleArray()
        }
    }
}
