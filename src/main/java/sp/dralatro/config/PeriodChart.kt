/*
 * String keys for the normal and parallel line charts.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object PeriodChart {
    //正常折线
    const val Normal = "normal"

    //平行K折线
    const val Parallel = "parallel"
}
