/*
 * Base for adapters that react to a selected data item; the library fills in the chart context and
 * data-set name.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Api
import sp.dralatro.chart.data.DataItem

@Api
abstract class InfoWindowAdapter {

    internal var chartContext: ChartContext? = null
    internal var dsName: String? = null
    internal abstract fun onItemSelect(dataItem: DataItem?, selectArea: Int)
}
