/*
 * Turns a raw amount into a short label with a magnitude unit, picking simplified Chinese, English
 * or traditional Chinese units from the language that detectLanguage infers from chart resources.
 * It also rewrites long runs of zeros after a decimal separator as a subscript count. Amounts
 * below 1 skip the unit logic and go to NumberFormatUtil.formatWithDecimals with the current
 * KLineManager decimal count. Apart from the shared zerosRegex and the KLineManager flag read at
 * call time, both methods keep no state.
 */
package sp.dralatro.util

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.core.KLineManager

/**
 * 数量格式化工具
 */
@Hide
object AmountFormatter {

    /**
     * 格式化amount数字
     * @param amount 输入的数值（double类型）
     * @return 格式化后的字符串（根据语言动态选择单位）
     */
    fun formatAmount(amount: Double, chartContext: ChartContext): String {
        // Every negative amount also returns here, so the branches below only see values of at
        // least 1.
        if (amount < 1) return NumberFormatUtil.formatWithDecimals(amount)
        return when {

            // 中文汉字单位
            NumberFormatUtil.detectLanguage(chartContext) == "cn" -> {
                val units = arrayOf("", "万", "亿")
                val thresholds = arrayOf(1.0, 1e4, 1e8)
                val absValue = abs(amount)

                var index = 0
                // The loop stops at the first threshold not reached: for 123456 the index becomes
                // 1, and the result is "12.35万" because formatDecimals rounds to two places.
                for (i in 1..2) {
                    if (absValue >= thresholds[i]) index = i
                    else break
                }

                val scaledValue = absValue / thresholds[index]
                "${scaledValue.formatDecimals(2)}${units[index]}"
            }

            // 英文单位
            NumberFormatUtil.detectLanguage(chartContext) == "en" -> {
                val units = arrayOf("", "K", "M", "B", "T")
                // The power of 1000 comes from logarithms: 2,500,000 gives 6.40 / 3 = 2.13,
                // truncated to 2, so "2.5M". Higher powers are capped at "T", so 5e15 prints about
                // "5,000T".
                val power = max(0, (log10(amount) / log10(1000.0)).toInt())
                val index = power.coerceAtMost(units.lastIndex)

                val scaledValue = amount / 1000.0.pow(index)
                "${scaledValue.formatDecimals(2)}${units[index]}"
            }

            // 港版繁体中文
            else -> {
                val units = arrayOf("", "萬", "億")
                val thresholds = arrayOf(1.0, 1e4, 1e8)
                val absValue = abs(amount)

                var index = 0
                // These are the same thresholds as the simplified branch; only the unit characters
                // differ.
                for (i in 1..2) {
                    if (absValue >= thresholds[i]) index = i
                    else break
                }

                val scaledValue = absValue / thresholds[index]
                "${scaledValue.formatDecimals(2)}${units[index]}"
            }
        }
    }

    /**
     * Matches a dot or comma followed by three or more zeros.
     */
    val zerosRegex = "([.,]0{3,})".toRegex()

    fun subscriptSpecialDecimal(number: String): String {
        val subscripts = mapOf(
            '0' to '₀',
            '1' to '₁',
            '2' to '₂',
            '3' to '₃',
            '4' to '₄',
            '5' to '₅',
            '6' to '₆',
            '7' to '₇',
            '8' to '₈',
            '9' to '₉',
            '-' to '₋',
        )
        // Text that does not parse counts as 0.0, so it still passes the below-1 check.
        var numberAsDouble = number.toDoubleOrNull() ?: 0.0
        if (zerosRegex.containsMatchIn(number) && KLineManager.getInstance().isShowSpecialDecimal && numberAsDouble < 1.0) {
            // range.last - range.first equals the number of zeros, so "0.00001234" becomes
            // "0.0₄1234". The separator is always written as a dot.
            return zerosRegex.replace(number) { matchResult ->
                ".0" + (matchResult.range.last - matchResult.range.first)
                    .toString()
                    .map { subscripts[it] }
                    .joinToString("")
            }
        } else return number
    }
}
