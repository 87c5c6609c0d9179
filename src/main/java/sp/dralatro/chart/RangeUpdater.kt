/*
 * Adapts a ChartRange into a (min, max) callback that sets both bounds.
 */
package sp.dralatro.chart

class RangeUpdater(private val range: ChartRange) : (Double, Double) -> Unit {

    override fun invoke(min: Double, max: Double) {
        range.min = min
        range.max = max
    }
}
