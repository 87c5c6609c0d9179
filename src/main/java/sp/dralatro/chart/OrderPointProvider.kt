package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.OrderNumItem

/**
 * Hands [OrderPointRenderer] the order counts of the chart's current data source, in time order,
 * as set by Chart.updateOrderPoint.
 */
@Hide
class OrderPointProvider(chartContext: ChartContext, name: String) : DataProvider(chartContext, name) {

    val items: List<OrderNumItem>
        get() = chartContext.dataSource?.orderPoints ?: emptyList()
}
