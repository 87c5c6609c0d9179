/*
 * Central number formatting for the chart: fixed-decimal, grouped-price and automatic formats,
 * plus dimension conversion and string lookup through the context held by KLineManager.
 * formatDefault and formatPrice share one NumberFormat and set grouping, fraction digits and
 * rounding before each format, so neither inherits settings left by the other. formatSmart,
 * formatByDecimal and formatFixed first check ChartSettings: with enableFormatBigAmount set, a
 * value at or above bigAmountLimit goes to formatPrice with two decimals. Otherwise they use
 * PriceFormatter or String.format.
 */
package sp.dralatro.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

import sp.dralatro.R
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartSettings
import sp.dralatro.core.KLineManager

// 数字格式化工具类
@Hide
object NumberFormatUtil {

    /**
     * Built with the default locale when the object is first used; every caller overwrites these
     * settings.
     */
    val formatter: NumberFormat = NumberFormat.getInstance().apply {
        isGroupingUsed = true
        maximumFractionDigits = 2
        minimumFractionDigits = 2
        roundingMode = RoundingMode.HALF_UP
    }

    fun formatDefault(value: Double): String {
        // 最大2位小数，无最小小数位，使用分组，四舍五入
        formatter.isGroupingUsed = true
        formatter.maximumFractionDigits = 2
        // select always yields 0 here, so in a comma-grouping locale 1234.5 prints as "1,234.5"
        // and 3.0 as "3".
        formatter.minimumFractionDigits = true.select(0, 2)
        formatter.roundingMode = RoundingMode.HALF_UP
        return formatter.format(value)
    }

    /**
     * Passes null settings, so the big-amount check never applies.
     */
    fun formatPlain(value: Double): String {
        return formatByDecimal(value, null)
    }

    fun formatAuto(value: Double): String {
        return formatSmart(value, null)
    }

    /**
     * 智能格式化方法，自动处理大数值
     * @param value 要格式化的数值
     * @param settings 图表设置，包含大金额格式化判断
     * @return 格式化后的字符串
     */
    fun formatSmart(value: Double, settings: ChartSettings?): String {
        // 如果设置中启用了大金额格式化，并且数值大于等于阈值，则使用formatPrice
        if (settings?.enableFormatBigAmount == true && value >= settings.bigAmountLimit) {
            KLineManager.getInstance().context
            return formatPrice(value, 2)
        }
        // Below the limit, or without settings, the value is formatted with two decimals through
        // PriceFormatter.
        return PriceFormatter.formatPrice(
            value,
            2
        )
    }

    fun formatByDecimal(value: Double, settings: ChartSettings?): String {
        // 如果设置中启用了大金额格式化，并且数值大于等于阈值，则使用formatPrice
        if (settings?.enableFormatBigAmount == true && value >= settings.bigAmountLimit) {
            KLineManager.getInstance().context
            return formatPrice(value, 2)
        }
        val decimal = KLineManager.getInstance().decimal
        // A negative KLineManager decimal count is treated as 0.
        val decimals = if (decimal >= 0) decimal else 0
        return PriceFormatter.formatPrice(
            value,
            decimals
        )
    }

    fun formatFixed(value: Double, decimals: Int, settings: ChartSettings?): String {
        if (settings?.enableFormatBigAmount == true && value >= settings.bigAmountLimit) {
            KLineManager.getInstance().context
            return formatPrice(value, 2)
        }
        // The net effect is that a count of 0 or more is used as given and a negative count
        // becomes 0: 3.14159 with 4 gives "3.1416", using the default locale's separator.
        val actualDecimals = if (decimals < 9) min(decimals, 9) else decimals
        return "%.${actualDecimals.takeIf { decimals >= 0 } ?: 0}f".format(
            Locale.getDefault(),
            value
        )
    }

    /**
     * 🚀 格式化带指定小数位数的数字
     * 
     * 注意：如果数字大于阈值且启用大金额格式化，会使用 formatPrice
     * 
     * @param value 要格式化的数字
     * @param decimals 小数位数，默认使用 KLineManager.getInstance().decimal
     * @param settings 图表设置，用于判断大金额格式化
     * @return 格式化后的字符串
     */
    fun formatWithDecimals(
        value: Double,
        decimals: Int = KLineManager.getInstance().decimal,
        settings: ChartSettings? = null
    ): String {
        // 调用 formatFixed，它会在数值过大时自动使用 formatPrice
        return formatFixed(value, decimals, settings)
    }

    /**
     * 🚀 统一的价格格式化方法
     * 
     * @param value 要格式化的数字，为空或小于0时返回 "-"
     * @param maxDecimals 最大小数位数，默认根据数字大小动态调整
     * @param removeTrailingZeros 是否取消零值，默认为 false
     * @param useLocale 是否使用分组，默认使用
     * @return 格式化后的字符串
     */
    fun formatPrice(
        value: Double?,
        maxDecimals: Int? = null,
        removeTrailingZeros: Boolean = false,
        useLocale: Boolean = true
    ): String {
        // Without an explicit maxDecimals, 2 decimals are used. The exception is a device country
        // containing "CN", where values in [1e3, 1e4), [1e7, 1e8) or at least 1e11 get 0: 5000
        // prints "5,000" but 50000 prints "50,000.00".
        val decimals = maxDecimals ?: run {
            val absValue = abs(value ?: 0.0)
            val localeValue = KLineManager.getInstance().context.resources.configuration.locale.country
            if (localeValue.contains("CN", true) && (absValue >= 10.0.pow(11) || absValue >= 10.0.pow(
                    7
                ) && absValue < 10.0.pow(8) || absValue >= 10.0.pow(3) && absValue < 10.0.pow(4))
            ) {
                return@run 0
            }
            2
        }

        formatter.isGroupingUsed = useLocale
        formatter.maximumFractionDigits = decimals
        // removeTrailingZeros lowers only the minimum, so 2.5 prints "2.5" when it is true and
        // "2.50" when it is false.
        formatter.minimumFractionDigits = removeTrailingZeros.select(0, decimals)
        formatter.roundingMode = RoundingMode.HALF_UP

        // Null and any negative value give "-"; zero is still formatted.
        if (value != null && value >= 0) {
            return formatter.format(value)
        }
        return "-"
    }

    @JvmStatic
    fun applyDimension(
        context: Context?,
        unit: Int,
        value: Float
    ): Float {
        // Without a context, the system resources supply the display metrics.
        val resources = context?.resources ?: Resources.getSystem()
        return TypedValue.applyDimension(unit, value, resources.displayMetrics)
    }

    /**
     * Takes value before unit, the reverse of applyDimension, and always uses the KLineManager
     * context.
     */
    @JvmStatic
    fun toPixels(
        value: Float,
        unit: Int,
    ): Float = applyDimension(KLineManager.getInstance().context, unit, value)

    fun getResString(resId: Int): String  {
        return KLineManager.getInstance().context.getString(resId)
    }

    /**
     * 🌍 检测当前语言环境
     * @return "cn" (中文)、"en" (英文) 或 "hk" (港版繁体)
     */
    fun detectLanguage(chartContext: ChartContext): String {
        // The language is inferred from the localized open-price title: text containing "开：" means
        // "cn", "Open：" means "en", and anything else falls back to "hk".
        val openText = chartContext.context.resources.getString(R.string.kline_titles_open)
        return when {
            openText.contains("开：") -> "cn"
            openText.contains("Open：") -> "en"
            else -> "hk"
        }
    }
}
