/*
 * Chooses between two shared NumberFormatter instances by the magnitude of the price.
 */
package sp.dralatro.util

import kotlin.math.abs

object PriceFormatter {
    val limitPriceFormat = NumberFormatter().apply { fractionDigits = 10 }
    val freePriceFormat = NumberFormatter()
    fun formatPrice(price: Double, decimal: Int): String {
        // 0.5 and -0.5 use freePriceFormat, while magnitudes of 1.0 and above use
        // limitPriceFormat, which is set to ten fraction digits.
        return if (abs(price) < 1) {
            freePriceFormat.format(price, decimal)
        } else {
            limitPriceFormat.format(price, decimal)
        }
    }
}
