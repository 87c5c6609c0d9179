package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 某根k线上的买卖订单数量
 */
@Api
class OrderNumItem(
    val time: Long,
    val buyPrice: Double,
    val sellPrice: Double,
    val buyNum: Int,
    val sellNum: Int
)
