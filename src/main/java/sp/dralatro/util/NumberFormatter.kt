package sp.dralatro.util

import java.math.BigDecimal
import java.math.RoundingMode
import sp.dralatro.annotation.Hide

/**
 * Formats a number with a given count of decimals, at most [fractionDigits], rounding half up
 * and without grouping or exponent, e.g. 1234.5678 with 2 gives "1234.57".
 */
@Hide
class NumberFormatter {
    var fractionDigits: Int = 340

    fun format(value: Double, decimal: Int): String {
        if (value.isNaN() || value.isInfinite()) return value.toString()
        val digits = decimal.coerceIn(0, fractionDigits)
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString()
    }
}
