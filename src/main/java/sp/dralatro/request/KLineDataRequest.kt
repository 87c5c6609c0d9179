/*
 * Holds k-line chart results as a mutable list of DataItem, printed as that list.
 */
package sp.dralatro.request

import sp.dralatro.annotation.Api
import sp.dralatro.chart.data.DataItem

@Api
class KLineDataRequest {

    @Api
    class KLineDataResponse {

        val items = ArrayList<DataItem>()

        override fun toString(): String {
            return items.toString()
        }
    }

}
