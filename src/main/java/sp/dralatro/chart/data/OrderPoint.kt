package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 订单点中的一笔订单
 */
@Api
class OrderPoint(
    val type: Int = 0,
    val marketType: Int = 0,
    val price: Double = 0.0,
    val amount: Double = 0.0,
    val createTime: Double = 0.0,
    val priceText: String? = null,
    val amountText: String? = null,
    val id: String? = null,
    val coin: String? = null,
    val currencyText: String? = null,
    val visibleState: Boolean = false
)
