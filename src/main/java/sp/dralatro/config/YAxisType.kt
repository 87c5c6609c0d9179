/*
 * Y-axis codes 0 to 2, matching the 0|1|2 range noted on IndicatorType.Y_AXIS_TYPE.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object YAxisType {

    /**
     * 普通类型
     */
    const val NORMAL = 0

    /**
     * 对数类型
     */
    const val LOGARITHMIC = 1

    /**
     * 百分比模式
     */
    const val PERCENTAGE = 2

}
