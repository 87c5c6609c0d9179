package app.dralatro.core.indicator.config

import java.math.RoundingMode

val IndicatorConfig.name: String get() = getName()

fun IndicatorConfig.getParamValue(index: Int): Int {
    return indicatorParams[index].value
}

// Float value of the second parameter, truncated to that parameter's scale
fun IndicatorConfig.getFloatParamText(): String {
    return indicatorParams[1].floatValue
        .toBigDecimal().setScale(indicatorParams[1].scale, RoundingMode.DOWN)
        .toPlainString()
}

fun IndicatorConfig.applyVisibility(index: Int, disabled: Boolean?) {
    // A null flag means no value was sent, so the current visibility stays.
    if (disabled == null) return;
    visibleItems[index].visible = !disabled
}

fun IndicatorConfig.applyParamValue(index: Int, value: Int?) {
    if (value == null) return;
    // Out-of-range values are clamped, not rejected. With range 0..100, 150 becomes 100 and -3
    // becomes 0.
    indicatorParams[index].value = value.coerceIn(indicatorParams[index].range)
}

// Parses the text, truncates it to two decimals and clamps it into the second parameter's range
fun IndicatorConfig.applyFloatParam(value: String?) {
    if (value == null) return;
    // Text that is not a number is ignored. "1.239" becomes 1.23 before clamping.
    value.toBigDecimalOrNull()?.run {
        val factor = setScale(2, RoundingMode.DOWN).toFloat()
        val range = indicatorParams[1].range
        indicatorParams[1].floatValue = factor.coerceIn(range.first.toFloat(), range.last.toFloat())
    }
}

fun IndicatorConfig.isVisibleDisabled(index: Int): Boolean {
    return !visibleItems[index].visible
}
