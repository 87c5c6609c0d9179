/*
 * One large order's given times, plus draw times that start at 0 and are set after creation.
 */
package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 大单：start_time、miss_time 为毫秒，miss_time 为 0 表示未消失；
 * draw_start_time、draw_miss_time 为对齐到k线后的秒数
 */
@Api
class LargeOrderItem(
    val show_state: Int = 0,
    val depth_state: Int = 0,
    val start_time: Long = 0L,
    val miss_time: Long = 0L
) {
    var draw_start_time: Long = 0L
    var draw_miss_time: Long = 0L
}
