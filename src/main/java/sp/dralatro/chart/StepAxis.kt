/*
 * Derives tick values for a range using steps of 1, 2 or 5 times a power of ten. The step is the
 * first one whose pixel height exceeds a hint taken from the label renderer's text height.
 */
package sp.dralatro.chart

import kotlin.math.floor
import kotlin.math.pow
import sp.dralatro.annotation.Hide

@Hide
class StepAxis(
    chartContext: ChartContext,
    name: String
) : ChartRange(chartContext, name) {

    override fun calculateGradations(size: Int) {
        gradations.clear()
        if (span <= 0.0 || size < 1) return
        val axisLabel = context.chartManager.getPlotter("${name}Range.m") as AxisLabelRenderer?
        val step = if (axisLabel == null) {
            0.0
        } else {
            // The slot height is truncated to an Int, and divisorHint is compared against it.
            val maxLabelHeight = (axisLabel.textHeight * 1.5).toInt()
            // Uses the label slot height when the axis holds more than one slot, otherwise half of
            // size.
            val divisorHint = if (size / maxLabelHeight > 1) maxLabelHeight else (size shr 1)
            var exp = 0
            var s = span
            // The starting power of ten goes down for each decimal digit in span, to at most -12.
            // Example: span 2.5 becomes 25 with exp -1, so candidates start at 0.1.
            while (exp > -12 && floor(s) < s) {
                s *= 10.0
                exp--
            }
            // 依次尝试 1/2/5 × 10^exp,取第一个像素高度超过 divisorHint 的步长
            var candidate = 0.0
            while (true) {
                val base = 10.0.pow(exp.toDouble())
                candidate = 1.0 * base
                if ((candidate * pixelScale + 1.5).toInt() > divisorHint) break
                candidate = base * 2.0
                if ((candidate * pixelScale + 1.5).toInt() > divisorHint) break
                candidate = base * 5.0
                if ((pixelScale * candidate + 1.5).toInt() > divisorHint) break
                exp++
            }
            candidate
        }
        if (step <= 0.0) return
        // Same walk as the linear axis: from the largest step multiple at or below max, downwards
        // while above min, for at most 30 ticks.
        var nearest = floor(max / step) * step
        if ((nearest - step) == nearest) return
        var count = 0
        while (true) {
            if (gradations.size < Int.MAX_VALUE - 8) {
                gradations.add(nearest)
            }
            nearest -= step
            count++
            if (!(nearest > min && count < 30)) break
        }
    }
}
