package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 大单点击信息，x 为点击位置
 */
@Api
class LargeOrderInfo(
    val coin_type: String? = null,
    val depth_amount: Double = 0.0,
    val depth_price: Double = 0.0,
    val depth_state: Int = 0,
    val depth_turnover: Double = 0.0,
    val depth_type: String? = null,
    val high_trade_amount: Double = 0.0,
    val high_trade_turnover: Double = 0.0,
    val miss_time: Double = 0.0,
    val position_sub: Double = 0.0,
    val start_time: Double = 0.0,
    val trade_amount: Double = 0.0,
    val trade_count: Double = 0.0,
    val trade_rate: Double = 0.0,
    val trade_turnover: Double = 0.0,
    val trade_type: String? = null,
    val x: Int = 0
)
