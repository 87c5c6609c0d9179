/*
 * An immutable pair of a lowest and a highest value.
 */
package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

@Api
class MaxMinRange(
    val minValue: Double,
    val maxValue: Double
)
