package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 支撑压力点击信息，x、y 为点击位置
 */
@Api
class AISRLInfo(
    val amount: Double,
    val price: Double,
    val x: Int,
    val y: Int
)
