/*
 * Deprecated period codes written in hex; declaration order is not numeric order (FIFTEEN_MINUTE
 * follows THIRTY_MINUTE, THREE_DAY precedes TWO_DAY).
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

//旧的周期定义，已弃用，使用 KPeriod
@Deprecated("use KPeriod enum")
@Api
object TimeShareType {
    const val NONE = 0x0000
    const val ONE_MINUTE = 0x0001
    const val THREE_MINUTE = 0x0003
    const val FIVE_MINUTE = 0x0005
    const val TEN_MINUTE = 0x0010
    const val THIRTY_MINUTE = 0x0030
    const val FIFTEEN_MINUTE = 0x0015
    /**
     * DEFAULT shares 0x0015 with FIFTEEN_MINUTE, so in a when listing both, only the first branch
     * can match.
     */
    const val DEFAULT = FIFTEEN_MINUTE
    const val ONE_HOUR = 0x1001
    const val TWO_HOUR = 0x1002
    const val THREE_HOUR = 0x1003
    const val FOUR_HOUR = 0x1004
    const val SIX_HOUR = 0x1006
    const val TWELVE_HOUR = 0x1012
    const val ONE_DAY = 0x1101
    const val THREE_DAY = 0x1103
    const val TWO_DAY = 0x1102
    const val FIVE_DAY = 0x1105
    const val ONE_WEEK = 0x1107
    const val ONE_MONTH = 0x10001
    const val ONE_QUARTER = 0x10003
    const val ONE_YEAR = 0x11001
    /**
     * 0xffff (65535) is below ONE_MONTH (65537), so MORE is not the largest code.
     */
    const val MORE = 0xffff

}
