package sp.dralatro.chart.data.drawing

import sp.dralatro.annotation.Api

/**
 * 画线的点：x 为时间（毫秒），y 为价格
 */
@Api
class DrawingPoint(
    val x: Long,
    val y: Double,
    val s: Int
)
