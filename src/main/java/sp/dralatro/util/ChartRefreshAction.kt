/*
 * Wraps a chart as a no-argument function that refreshes it.
 */
package sp.dralatro.util

import sp.dralatro.chart.Chart

class ChartRefreshAction(private val chart: Chart): ()-> Unit{
    override fun invoke() {
        chart.refresh()
    }

}
