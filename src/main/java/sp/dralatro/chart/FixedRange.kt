package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * A range with fixed plot lines: one gradation per line, spread evenly from max down to min.
 * Its labels are shown as percent changes from the timeline's base price.
 */
@Hide
class FixedRange(chartContext: ChartContext, name: String, lineCount: Int = 5) : ChartRange(chartContext, name) {
    val plotLines: List<Int> = List(lineCount) { it }

    override fun calculateGradations(size: Int) {
        gradations.clear()
        if (span <= 0.0 || size < 1) return
        val n = plotLines.size
        for (i in 0 until n) {
            gradations.add(if (n == 1) max else max - span * i / (n - 1))
        }
    }
}
