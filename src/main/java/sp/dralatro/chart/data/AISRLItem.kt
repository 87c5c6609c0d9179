package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 支撑压力档位：price 为档位价格，amount 为该档的数量
 */
@Api
class AISRLItem(
    val price: Double = 0.0,
    var amount: Double = 0.0
)
