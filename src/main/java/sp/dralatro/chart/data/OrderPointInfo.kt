/*
 * One order point, whose individual orders are attached after construction and stay null until
 * then.
 */
package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 订单点，orderType 1 为买，2 为卖
 */
@Api
class OrderPointInfo(
    val time: Long,
    val orderType: Int,
    val displayValue: Double,
    val num: Int
) {
    var orderItems: List<OrderPoint>? = null
}
