/*
 * For each window of candles, returns the highest high, the lowest low and their midpoint as a
 * DcResult, with window bounds supplied by WindowCalculation.calculate.
 */
package sp.dralatro.calculation.moving_calculation

import kotlin.math.max
import kotlin.math.min
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem

/**
 * 唐奇安通道
 */
@Hide
class DonchianChannel : WindowCalculation<DataItem, DcResult>() {

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<DataItem>): DcResult {
        // Negative MAX_VALUE, so any finite high replaces it.
        var up = -Double.MAX_VALUE
        var low = Double.MAX_VALUE
        for (i in start until end) {
            up = max(up, originValues[i].high)
            low = min(low, originValues[i].low)
        }
        return DcResult(up, low, (up + low) / 2)
    }
}
