/*
 * Parallel codes: GROWTH_RATE 0, PRICE 1.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object ParallelType {
    const val GROWTH_RATE = 0
    const val PRICE = 1
}
