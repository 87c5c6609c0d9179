/*
 * Holds process-wide chart settings as a singleton that must be created with initialize before
 * getInstance is used. Some settings live only in memory for the process lifetime. Others (handle
 * line, scale, indicator lists, per-indicator values, period pairs) are read from and written to
 * one private SharedPreferences file on every property access. Writes go through apply, so they
 * reach disk asynchronously. The indicator list setters also push the mapped indicator names into
 * TemplateSettings before saving.
 */
package sp.dralatro.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import sp.dralatro.annotation.Api
import sp.dralatro.chart.StringUtil
import sp.dralatro.chart.TemplateSettings
import sp.dralatro.config.CommonKey
import sp.dralatro.config.HueType
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.KPeriod
import sp.dralatro.config.ThemeType
import sp.dralatro.util.KlineTool

@Api
class KLineManager private constructor(
    internal val context: Context
) {
    val innerPrefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val internalHandler = Handler()

    var decimal: Int = DEFAULT_DECIMAL
        set(value) {
            // Negative values clamp to zero, so setting -3 stores 0.
            field = maxOf(value, 0)
        }

    /**
     * 交易对 usdt or btc
     */
    var unitConf: String = ""

    /**
     * 币种 eov ht
     */
    var coin: String = ""

    @Deprecated("使用DataSource.socketPrice")
    var socketPrice: Double = -1.0
        /**
         * Assignments are silently dropped unless template is "default", so the value keeps
         * whatever it held before the template changed.
         */
        internal set(value) {
            if (template == "default") {
                field = value
            }
        }

    var endCountDownText: String = ""

    internal var template: String = "default"

    /**
     * 是否显示蜡烛信息(开, 高, 收, 低)
     */
    var isShowCandleInfo = true

    var isShowSpecialDecimal = true

    /**
     * 获取是否隐藏信号信息.
     *
     * @return true 隐藏信号文字信息,只显示点 false 显示信号信息
     */
    /**
     * 设置是否隐藏信号信息
     *
     * @param hideSignalInfo true 隐藏信号文字信息,只显示点 false 显示信号信息 默认true
     */
    var isHideSignalInfo = true

    var mainAreaProportion: Int = 3

    var subAreaProportion: Int = 1
    val isDrawingItemSelected: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val isPrepareToDraw: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isCleanKData: Boolean = false
    var isOfflineMode: Boolean = false
    var isReverseColor: Boolean = false
    var isWinRateHideHistory: Boolean = false
    var lastDate: Long = 0
    var priceRangeWidth: Double = 0.0
    /**
     * Alias that reads and writes the same backing value as priceRangeWidth.
     */
    var rangePriceWidth: Double
        get() = priceRangeWidth
        set(rangePriceWidth) {
            this.priceRangeWidth = rangePriceWidth
        }


    var themeType = 0

    /**
     * Not cached: each get reads the preference, with a default of left when nothing has been
     * stored yet.
     */
    var handleLineIsLeft
        get() = innerPrefs.getBoolean(CommonKey.HANDLE_LINE_IS_LEFT, true)
        set(isLeft) {
            innerPrefs.edit()
                .putBoolean(CommonKey.HANDLE_LINE_IS_LEFT, isLeft)
                .apply()
        }

    var handleLineSize
        get() = innerPrefs.getFloat(CommonKey.HANDLE_LINE_SIZE, 2F)
        set(size) {
            innerPrefs.edit()
                .putFloat(CommonKey.HANDLE_LINE_SIZE, size)
                .apply()
        }

    var handleLineTextSize
        get() = innerPrefs.getFloat(CommonKey.HANDLE_LINE_TEXT_SIZE, 9F)
        set(size) {
            innerPrefs.edit()
                .putFloat(CommonKey.HANDLE_LINE_TEXT_SIZE, size)
                .apply()
        }

    var scaleValue
        get() = innerPrefs.getFloat("scaleValue", 1.9F)
        set(value) {
            innerPrefs.edit()
                .putFloat("scaleValue", value)
                .apply()
        }

    /**
     * Reading with nothing stored yields an empty list, because "" splits to a single blank entry
     * that is not an integer.
     */
    var indicatorTypes: List<Int>
        get() = readIndicatorTypes(INDICATOR_INDEX, "")
        set(indicatorTypes) {
            // Names are derived and pushed to TemplateSettings first, with empty keys dropped,
            // before the types are saved as a comma-joined string such as "1,4,7".
            updateIndicatorNames(indicatorTypes, KlineTool::getIndicatorKey, TemplateSettings::fillIndicators)
            writeIndicatorTypes(INDICATOR_INDEX, indicatorTypes)
        }


    var mainIndicatorTypes: List<Int>
        get() = readIndicatorTypes(MAIN_INDICATOR_INDEX, "")
        set(indicatorTypes) {
            updateIndicatorNames(indicatorTypes, KlineTool::getMainIndicatorKey, TemplateSettings::fillMainIndicators)
            writeIndicatorTypes(MAIN_INDICATOR_INDEX, indicatorTypes)
        }


    /**
     * With nothing stored, the default "0" parses to the list [0] rather than an empty list.
     */
    var subReversalIndicatorTypes: List<Int>
        get() = readIndicatorTypes(MAIN_INDICATOR_REVERSAL, "0")
        set(indicatorTypes) {
            writeIndicatorTypes(MAIN_INDICATOR_REVERSAL, indicatorTypes)
        }


    /**
     * The key is "period_pair_" plus the chart name, so the default chart reads
     * "period_pair_normal". A missing value falls back to the 15-minute pair.
     */
    fun readCurrentPeriodPair(chart: String = "normal"): String =
        innerPrefs.getString(StringUtil.concat("period_pair_", chart), KPeriod.T15m.pair) ?: KPeriod.T15m.pair

    fun setCanCallBackDataInfo(key: String, index: Int) {
        SharedPrefsWriter.saveInt(
            innerPrefs,
            key,
            index
        )
    }

    private fun genSavedIndicatorKey(indicatorType: Int): String {
        return "indicator_$indicatorType"
    }


    /**
     * Entries that are not integers are skipped, so a stored "1,,x,3" yields [1, 3].
     */
    private fun readIndicatorTypes(key: String, defValue: String): List<Int> {
        return innerPrefs.getString(key, defValue)?.split(",")
            ?.mapNotNull { it.toIntOrNull() } ?: emptyList()
    }


    private fun updateIndicatorNames(
        indicatorTypes: List<Int>,
        map: (Int) -> String,
        update: (List<String>) -> Unit
    ) {
        update(indicatorTypes.map { map(it) }.filter { it.isNotEmpty() })
    }

    private fun writeIndicatorTypes(key: String, indicatorTypes: List<Int>) {
        innerPrefs.edit()
            .putString(key, indicatorTypes.joinToString(","))
            .apply()
    }

    fun cleanCandleInfoCallBack() {
        isCleanKData = true
    }

    /**
     * Returns -1 when the key has never been saved.
     */
    fun getCanCallBackDataInfo(key: String): Int {
        return innerPrefs.getInt(key, -1)
    }

    fun getIndicatorValue(indicatorType: Int): Int {
        val default = getIndicatorValueDefault(indicatorType)
        // Each indicator's value is stored under "indicator_<type>", and the per-type default from
        // getIndicatorValueDefault applies when none is saved.
        return innerPrefs.getInt(genSavedIndicatorKey(indicatorType), default)
    }

    /**
     * A saved hue other than HueType.DEFAULT wins; otherwise the hue follows themeType, giving
     * LIGHT for the day theme and DARK for the others.
     */
    fun measureHueTypeValue(): Int {
        val savedValue = getIndicatorValue(IndicatorType.HUE)
        if (savedValue != HueType.DEFAULT) {
            return savedValue
        }
        return if (themeType == ThemeType.DAY) HueType.LIGHT else HueType.DARK
    }


    /**
     * Fallback values per indicator type, for example type 0 gives 21, type 5 gives 48, and
     * unlisted types give 0.
     */
    internal fun getIndicatorValueDefault(indicatorType: Int): Int {
        return when (indicatorType) {
            0 -> 21
            10, 12, 15, 17 -> 1
            5 -> 48
            6, 7, 8, 24, 25 -> 1
            else -> 0
        }
    }

    fun setIndicatorValue(indicatorType: Int, value: Int) {
        // A value of -1 is treated as "no value" and never written, so the previously stored or
        // default value stays in effect.
        if (value == -1) {
            return
        }
        innerPrefs.edit()
            .putInt(genSavedIndicatorKey(indicatorType), value)
            .apply()
    }

    fun isShowCandleInfo(isShow: Boolean) {
        isShowCandleInfo = isShow
    }

    fun writeCurrentPeriodPair(periodPair: String, chart: String = "normal") {
        innerPrefs.edit()
            .putString("period_pair_$chart", periodPair)
            .apply()
    }

    companion object {

        private const val PREFS_NAME = "soso_kline"
        private const val MAIN_INDICATOR = "mainIndicator"
        private const val MAIN_INDICATOR_REVERSAL = "mainIndicator_REVERSAL"
        private const val MAIN_INDICATOR_INDEX = "mainIndicator_INDEX"
        private const val INDICATOR = "indicator"
        private const val INDICATOR_INDEX = "indicator_INDEX"
        private const val INDEX_REVERSAL = "REVERSAL"
        private const val INDEX = "INDEX"

        private const val DEFAULT_DECIMAL = 2

        /**
         * Stays null until initialize runs; each later initialize call replaces the existing
         * instance.
         */
        private var instance: KLineManager? = null

        @JvmStatic
        fun getInstance(): KLineManager {
            return instance ?: throw IllegalStateException("Please initialize manager instance first")
        }

        @JvmStatic
        fun initialize(context: Context): KLineManager {
            // The application context is kept so the singleton does not hold on to the caller's
            // context.
            instance = KLineManager(context.applicationContext)
            return instance ?: throw IllegalStateException("Initialize manager instance Fail")
        }
    }
}
