/*
 * Checks number, time-axis and list helpers under the US locale, where thousands are grouped with
 * a comma and decimals follow a point.
 */
package sp.dralatro.util

import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import sp.dralatro.config.splitPeriod

class FormattersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun englishLocale() {
            // Runs once before this class's tests; setDefault changes the default locale for the
            // whole JVM.
            Locale.setDefault(Locale.US)
        }
    }

    @Test
    fun priceLabelsGroupRoundHalfUpAndDashInvalidValues() {
        // 1234.567 at 2 places rounds half up to 1,234.57, with grouping. 2.5 keeps its trailing
        // zero unless asked to drop it.
        assertEquals("1,234.57", NumberFormatUtil.formatPrice(1234.567, 2))
        assertEquals("2.50", NumberFormatUtil.formatPrice(2.5, 2))
        assertEquals("2.5", NumberFormatUtil.formatPrice(2.5, 2, removeTrailingZeros = true))
        // Negative and NaN prices both show a dash.
        assertEquals("-", NumberFormatUtil.formatPrice(-1.0, 2))
        assertEquals("-", NumberFormatUtil.formatPrice(Double.NaN, 2))
        assertEquals("3.5", NumberFormatUtil.formatDefault(3.5))
    }

    @Test
    fun fixedDecimalsAndBtcFloor() {
        assertEquals("1.23", NumberFormatUtil.formatFixed(1.2345, 2, null))
        // A negative decimal count gives a whole number, with 1.5 rounding to 2.
        assertEquals("2", NumberFormatUtil.formatFixed(1.5, -1, null))
        assertEquals("12,345.68", 12345.678.formatDecimals(2))
        // formatBtc keeps four places and floors: 1.23456 becomes 1.2345, and -1.23456 floors down
        // to -1.2346.
        assertEquals("1.2345", BtcFormatter.formatBtc(1.23456))
        assertEquals("-1.2346", BtcFormatter.formatBtc(-1.23456))
    }

    @Test
    fun timeAxisSpacingFieldAndAmount() {
        val minute = 60_000L
        val day = 24 * 60 * minute
        assertEquals(mapOf("field" to Calendar.MINUTE, "amount" to 30), TimelineUtils.getFieldAndNum(30 * minute))
        assertEquals(mapOf("field" to Calendar.HOUR, "amount" to 4), TimelineUtils.getFieldAndNum(240 * minute))
        // Past 15 days a remainder over 20 days rounds the month count up.
        assertEquals(mapOf("field" to Calendar.MONTH, "amount" to 2), TimelineUtils.getFieldAndNum(55 * day))
        assertEquals(mapOf("field" to Calendar.MONTH, "amount" to 1), TimelineUtils.getFieldAndNum(45 * day))
        // From 0 to 3 min 59.999 s, only three whole one-minute periods pass.
        assertEquals(3, TimelineUtils.getPeriodNum(minute, 0L, 3 * minute + 59_999L))
    }

    @Test
    fun listHelpersInBothCallForms() {
        val nan = Double.NaN
        // Padding fills with NaN up to the given size; padStart to a size below the list's length
        // leaves the list as it is.
        assertEquals(listOf(nan, nan, 1.0), padStart(3, listOf(1.0)))
        assertEquals(listOf(1.0, nan), padEnd(2, listOf(1.0)))
        assertEquals(listOf(1.0, 2.0), listOf(1.0, 2.0).padStart(1))
        // Only the leading NaN is removed; the trailing one stays.
        assertEquals(listOf(1.0, nan), listOf(nan, 1.0, nan).removeLeadingNaN())
        assertEquals(1, listOf("time", "value").indexOfOrNull("value"))
        assertNull(listOf("time").indexOfOrNull("value"))
        assertTrue(1.0.divideSafe(0.0).isNaN())
        assertEquals(Pair("15", "m"), "15:m".splitPeriod())
    }
}
