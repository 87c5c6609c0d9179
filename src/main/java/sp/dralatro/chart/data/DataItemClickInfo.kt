package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * k线点击信息，time 为毫秒，x、y 为点击位置
 */
@Api
class DataItemClickInfo(
    val time: Long,
    val open: Double,
    val high: Double,
    val low: Double,
    val close: Double,
    val volume: Double,
    val x: Float,
    val y: Float
)
