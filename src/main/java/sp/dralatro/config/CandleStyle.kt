/*
 * Integer codes for candle drawing: FILL is 0, STROKE is 1.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object CandleStyle {
    const val FILL = 0
    const val STROKE = 1
}
