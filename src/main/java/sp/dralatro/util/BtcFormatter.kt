/*
 * Formats BTC amounts with at most four fraction digits, cutting toward negative infinity through
 * one shared DecimalFormat.
 */
package sp.dralatro.util

import java.math.RoundingMode
import java.text.DecimalFormat

import sp.dralatro.annotation.Hide

/**
 * BTC（比特币）格式化工具
 */
@Hide
object BtcFormatter {
    
    /**
     * 格式化BTC值
     * @param value BTC数值
     * @return 格式化后的字符串（最多4位小数，向下取整）
     */
    fun formatBtc(value: Double): String {
        return btcFormat.format(value)
    }
    
    /**
     * BTC格式（最多4位小数，向下取整）
     */
    val btcFormat: DecimalFormat = DecimalFormat("#.####").apply {
        // With FLOOR, 1.23456 gives "1.2345" and -1.23451 gives "-1.2346"; the # pattern drops
        // trailing zeros.
        roundingMode = RoundingMode.FLOOR
    }
}
