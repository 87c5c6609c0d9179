/*
 * Keeps a range symmetric about zero, taken from two data providers, and derives round-number tick
 * values for it. The step is picked by checking the label renderer's text height against the axis
 * pixel size. The step is then snapped to 1, 0.5, 0.4, 0.25, 0.2 or 0.1 times a power of ten.
 */
package sp.dralatro.chart

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import sp.dralatro.annotation.Hide

@Hide
class LinearAxis(
    chartContext: ChartContext,
    name: String
) : ChartRange(chartContext, name) {

    /** 刻度密度:每个栅格 tickDensity × 标签高度;默认 1.5,[setDenseTicks] 升到 3。 */
    private var tickDensity: Double = 1.5

    override fun calculateGradations(size: Int) {
        gradations.clear()
        if (span <= 0.0 || size < 1) return
        // With no label renderer under this name, the step stays 0 and no ticks are produced.
        val axisLabel = context.chartManager.getPlotter("${name}Range.m") as AxisLabelRenderer?
        val step = if (axisLabel == null) {
            0.0
        } else {
            val maxLabelHeight = axisLabel.textHeight * tickDensity
            // At least two label slots must fit in size, or no ticks are made.
            if (floor(size.toDouble() / maxLabelHeight) < 2.0) {
                0.0
            } else {
                var divisionCount = 3
                // Tries 3, 5, 7 and more divisions until one division's rounded pixel height fits
                // within a label slot.
                while (!((span / divisionCount.toDouble() * pixelScale + 1.5).toInt().toDouble() <= maxLabelHeight)) {
                    divisionCount += 2
                }
                // Example: span 10 with 5 divisions gives a raw step of 3.33, a scale of 10 and a
                // normalized value of 0.333, which snaps to 0.4, so the step is 4.
                val rawStep = span / (divisionCount - 2).toDouble()
                val scale = 10.0.pow(ceil(log10(rawStep)))
                val normalized = rawStep / scale
                when {
                    normalized > 0.65 -> 1.0
                    normalized > 0.45 -> 0.5
                    normalized > 0.325 -> 0.4
                    normalized > 0.225 -> 0.25
                    normalized > 0.15 -> 0.2
                    else -> 0.1
                }.let { it * scale }
            }
        }
        if (step <= 0.0) return
        // Example: max 5, min -5 and step 4 add 4, 0 and -4, then stop at -8; the walk is capped
        // at 30 ticks.
        var nearest = floor(max / step) * step
        // Returns when subtracting the step no longer changes the double value, since the walk
        // would then never move.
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

    override fun updateFromProviders() {
        val cm = context.chartManager
        // If neither provider exists, these extremes remain and absMax becomes Double.MAX_VALUE.
        var lo = Double.MAX_VALUE
        var hi = -Double.MAX_VALUE
        val primary = cm.getDataProvider("$name.m")
        if (primary != null) {
            lo = Math.min(lo, primary.min)
            hi = Math.max(hi, primary.max)
        }
        val secondary = cm.getDataProvider("$name.a")
        if (secondary != null) {
            lo = Math.min(lo, secondary.min)
            hi = Math.max(hi, secondary.max)
        }
        val absMax = Math.max(abs(lo), abs(hi))
        // Example: a primary range of -3..8 and a secondary range of -10..2 give a range of
        // -10..10.
        setRange(-absMax, absMax)
    }

    /**
     * A denser setting makes each label slot larger, so ticks come out fewer and wider apart.
     */
    fun setDenseTicks() { tickDensity = 3.0 }
}
