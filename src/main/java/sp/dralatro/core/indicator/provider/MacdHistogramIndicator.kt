/*
 * Computes MACD: DIF is the fast EMA of closes minus the slow EMA, DEA is an EMA of DIF, and the
 * histogram is twice their difference. Periods come from params 0 to 2. Visible flags 0 to 2
 * decide whether DIF, DEA and the histogram are stored in data slots 0, 1 and 2.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.calculation.moving_calculation.Ema
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.padStart
import sp.dralatro.util.removeLeadingNaN

/**
 *
 * Moving Average Convergence Divergence
 *
 * 快慢线(DIF): 周期较短的 EMA 和 周期较长的EMA 的差值
 * 信号线(DEA): DIF的周期为n的信号线
 * 柱状线(DIFF): (DIF - DEA) * 2
 *
 */
@Hide
class MacdHistogramIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(chartContext, name, config) {

    override fun calculate(dataContext: IndicatorData) {
        super.calculate(dataContext)
        reset()
        val dataCount = dataContext.dataCount
        val closes = dataContext.closeList
        val n1 = config.indicatorParams[0].value
        val n2 = config.indicatorParams[1].value
        val n3 = config.indicatorParams[2].value
        val visibleDiff = config.visibleItems[0].visible
        val visibleDea = config.visibleItems[1].visible
        val visibleMacd = config.visibleItems[2].visible
        val listE1 = Ema().calculate(closes, n1, true)
        val listE2 = Ema().calculate(closes, n2, true)
        val listDIF = mutableListOf<Double>()
        val fillListEMA1 = padStart(dataCount, listE1)
        val fillListEMA2 = padStart(dataCount, listE2)
        fillListEMA1.forEachIndexed { index, value ->
            listDIF.add(value - fillListEMA2[index])
        }
        val dif = padStart(dataCount, listDIF)
        // Leading NaN entries are stripped before the DEA EMA, so the EMA starts at the first real
        // DIF. padStart then brings the result back to dataCount entries.
        val difLimited = dif.removeLeadingNaN()
        val listEma3 = Ema().calculate(difLimited, n3, true)
        val dea = padStart(dataCount, listEma3)
        if (visibleDiff) { data[0] = padStart(dataCount, dif).toDoubleArray() }
        if (visibleDea) { data[1] = padStart(dataCount, dea).toDoubleArray() }
        if (visibleMacd) {
            val listMACD = mutableListOf<Double>()
            dif.forEachIndexed { index, value ->
                listMACD.add((value - dea[index]) * 2)
            }
            data[2] = padStart(dataCount, listMACD).toDoubleArray()
        }
    }

    /**
     * Uses the price decimal count from KLineManager.
     */
    override fun getPrecision(): Int = KLineManager.getInstance().decimal

}
