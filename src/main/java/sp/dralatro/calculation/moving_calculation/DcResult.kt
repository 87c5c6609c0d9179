package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 唐奇安通道返回结果
 */
@Hide
data class DcResult(
    val up: Double,
    val low: Double,
    val mid: Double
)
