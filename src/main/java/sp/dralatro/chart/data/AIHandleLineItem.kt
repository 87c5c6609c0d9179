package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 浮动价格线：bgColor 为线和标签框的颜色，color 为文字颜色
 */
@Api
class AIHandleLineItem(
    val price: Double = 0.0,
    val tag: String? = null,
    val bgColor: String? = null,
    val color: String? = null
)
