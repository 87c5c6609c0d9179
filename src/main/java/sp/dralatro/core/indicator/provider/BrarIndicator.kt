/*
 * Computes the BR and AR sentiment lines over one shared period, each gated by its own visible
 * item and written to slots 0 and 1. Both sum over a window of period bars ending at the current
 * bar. BR measures each high and low against the previous bar's close, floored at zero, while AR
 * measures high and low against the same bar's open. Each line is the ratio of its two sums times
 * 100, divided through divideSafe.
 */
package sp.dralatro.core.indicator.provider

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.divideSafe

@Hide
internal class BrarIndicator(chartContext: ChartContext, name: String, config: IndicatorConfig) :
    IndicatorProvider(
        chartContext,
        name,
        config
    ) {

    override fun calculate(dataContext: IndicatorData) {
        reset()

        val period = config.indicatorParams[0].value
        val visibleBr = config.visibleItems[0].visible
        val visibleAr = config.visibleItems[1].visible

        val highPrices = dataContext.highList
        val lowPrices = dataContext.lowList
        val openPrices = dataContext.openList
        val closePrices = dataContext.closeList

        if (visibleBr) {
            val brValues = ArrayList<Double>(highPrices.size)
            for (index in highPrices.indices) {
                // BR reads the previous close for every bar in the window, so a bar stays NaN
                // until index reaches period; from then on start is at least 1, so i − 1 never
                // goes below 0.
                brValues.add(
                    if (index < period) Double.NaN
                    else {
                        // With period 3 and index 5 the window covers bars 3, 4 and 5.
                        val start = index - period + 1
                        val end = index + 1
                        var adShort = 0.0
                        var adLong = 0.0
                        for (i in start until end) {
                            // Example: previous close 10, high 12 and low 9 add 2 to adLong and 1
                            // to adShort; a gap above the previous close adds 0 to adShort, not a
                            // negative value.
                            adLong += Math.max(0.0, highPrices[i] - closePrices[i - 1])
                            adShort += Math.max(0.0, closePrices[i - 1] - lowPrices[i])
                        }
                        // Example: sums of 6 and 4 give 150.
                        100 * adLong.divideSafe(adShort)
                    }
                )
            }
            data!![0] = brValues.toDoubleArray()
        }

        if (visibleAr) {
            val arValues = ArrayList<Double>(highPrices.size)
            // AR needs only the current bar, so it starts one bar earlier than BR, at index period
            // − 1, where the first full window exists.
            for (index in highPrices.indices) {
                arValues.add(
                    if (index < period - 1) Double.NaN
                    else {
                        val start = index - period + 1
                        val end = index + 1
                        var opShort = 0.0
                        var opLong = 0.0
                        for (i in start until end) {
                            // These differences are not floored: open 10, high 12 and low 9 add 2
                            // to opLong and 1 to opShort.
                            opLong += highPrices[i] - openPrices[i]
                            opShort += openPrices[i] - lowPrices[i]
                        }
                        100 * opLong.divideSafe(opShort)
                    }
                )
            }
            data!![1] = arValues.toDoubleArray()
        }
    }

}
