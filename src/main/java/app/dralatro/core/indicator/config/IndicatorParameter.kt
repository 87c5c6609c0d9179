package app.dralatro.core.indicator.config

/**
 * One input of an indicator. value starts at default; floatValue, for a parameter that takes a
 * decimal, starts at the same number and keeps scale decimals when written as text.
 */
class IndicatorParameter(
    val name: String,
    val range: IntRange,
    default: Int,
    val scale: Int = 0
) {
    var value: Int = default

    var floatValue: Float = default.toFloat()
}
