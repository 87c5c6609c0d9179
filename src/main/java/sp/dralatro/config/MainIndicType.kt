/*
 * Integer ids for main-chart indicators, with NONE at 0; 15 and 16 are unassigned.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object MainIndicType {
    const val MA = 1
    const val EMA = 2
    const val BOLL = 3
    const val SAR = 4
    const val ENE = 5
    const val DC = 6
    const val Alligator = 7
    const val ICHIMOKU = 8
    const val KC = 9
    const val TD = 10
    const val BBI = 11
    const val AI_SRL = 12//多空线
    const val AI_LARGE_ORDER = 13//主力大单

    /**
     * 胜率
     */
    const val AI_WIN_RATE = 14

    const val HANDLE_LINE = 17//悬浮线

    const val NONE = 0

    /**
     * Holds 12, 13 and 17 but not AI_WIN_RATE (14), so a contains check on this list is false for
     * it.
     */
    val aicoinType = mutableListOf(AI_SRL, AI_LARGE_ORDER, HANDLE_LINE)

}
