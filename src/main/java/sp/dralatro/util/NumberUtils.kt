/*
 * Extensions that give a defined result for division by zero, clamp a float to an integer range
 * and print a double with a capped number of fraction digits.
 */
package sp.dralatro.util

import java.text.DecimalFormat

import sp.dralatro.annotation.Hide

/**
 * 防除以0的除法运算，除数为0时返回 NaN
 *
 * @param divisor 除数
 */
fun Double.divideSafe(divisor: Double): Double = divideOrDefault(divisor, Double.NaN)

/**
 * 除以0时返回一个可计算的数值
 *
 * @param divisor 除数
 * @param defaultValue 默认返回值
 *
 * @return 商
 */
@Hide
fun Double.divideOrDefault(divisor: Double, defaultValue: Double): Double {
    // Only a divisor equal to 0.0 is caught; a NaN divisor falls through and yields NaN.
    if (divisor == 0.0) return defaultValue
    return this / divisor
}

@Hide
fun Float.coerceInRange(range: IntRange): Float {
    return when {
        // Both ends of the range are inclusive: 120.5f in 0..100 gives 100f. NaN fails both checks
        // and is returned unchanged.
        this < range.first -> range.first.toFloat()
        this > range.last -> range.last.toFloat()
        else -> this
    }
}

@Hide
fun Double.formatDecimals(decimals: Int): String {
    // A default DecimalFormat uses the default locale with grouping, so in an English locale
    // 12345.678 with 2 gives "12,345.68".
    val format = DecimalFormat()
    format.maximumFractionDigits = decimals
    return format.format(this)
}
