/*
 * Static helpers over the shared KLineManager instance: they read and flip indicator switch
 * values, toggle types in the main and sub indicator lists, and derive the current chart period.
 * Every helper fetches KLineManager.getInstance() itself and keeps no state of its own, so changes
 * land directly in the manager. period turns the manager's current period pair into seconds
 * through calcPeriodSecond, and periodLong scales that to milliseconds.
 */
package sp.dralatro.util

import m.aicoin.kline.main.menu.period.PeriodUnit
import sp.dralatro.annotation.Api
import sp.dralatro.config.CommonSwitchType
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.splitPeriod
import sp.dralatro.core.KLineManager

@Api
object KlineManagerUtil {
    /**
     * These counts are in minutes, with a 30-day month and a 360-day year, so YEAR is 518400;
     * period and calcPeriodSecond work in seconds instead.
     */
    const val WEEK: Int = 7 * 24 * 60
    const val MONTH: Int = 30 * 24 * 60
    const val YEAR: Int = 360 * 24 * 60
    const val DAY: Int = 24 * 60
    const val HOUR: Int = 60
    const val MINUTE: Int = 1

    @JvmStatic
    val handleLineSize: Float
        get() = KLineManager.getInstance().handleLineSize

    @JvmStatic
    val handleLineTextSize: Float
        get() = KLineManager.getInstance().handleLineTextSize

    @JvmStatic
    val periodLong: Long
        get() = period * 1000L

    fun getIndicatorValue(indicatorType: Int): Int {
        return KLineManager.getInstance().getIndicatorValue(indicatorType)
    }

    @JvmStatic
    val isHandleLeft: Boolean
        get() = KLineManager.getInstance().handleLineIsLeft

    /**
     * True only when the type is in subReversalIndicatorTypes and the Y_REVERSAL_SUB switch is
     * also ON.
     */
    @JvmStatic
    fun isReversal(indicatorType: Int): Boolean {
        val klineState = KLineManager.getInstance()
        return klineState.subReversalIndicatorTypes.contains(indicatorType) && isSwitchOn(IndicatorType.Y_REVERSAL_SUB)
    }

    /**
     * Returns false at the first value that is not exactly ON, so any other value counts as off;
     * with no arguments the loop is skipped and it returns true.
     */
    @JvmStatic
    fun isSwitchOn(vararg indicatorValues: Int): Boolean {
        val klineState = KLineManager.getInstance()
        for (indicatorValue in indicatorValues) {
            val value = klineState.getIndicatorValue(indicatorValue)
            if (value != CommonSwitchType.ON) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun resetKlineState(vararg indicatorValues: Int) {
        val klineState = KLineManager.getInstance()
        for (indicatorValue in indicatorValues) {
            klineState.setIndicatorValue(indicatorValue, klineState.getIndicatorValueDefault(indicatorValue))
        }
    }

    /**
     * Empties both the main and sub type lists; switch values kept through setIndicatorValue are
     * left as they were.
     */
    @JvmStatic
    fun setIndicatorOff() {
        val klineState = KLineManager.getInstance()
        klineState.mainIndicatorTypes = emptyList()
        klineState.indicatorTypes = emptyList()
    }

    @JvmStatic
    fun setSwitchOff(vararg indicatorValues: Int) {
        for (indicatorValue in indicatorValues) {
            KLineManager.getInstance().setIndicatorValue(indicatorValue, CommonSwitchType.OFF)
        }
    }

    @JvmStatic
    fun setSwitchOn(vararg indicatorValues: Int) {
        for (indicatorValue in indicatorValues) {
            KLineManager.getInstance().setIndicatorValue(indicatorValue, CommonSwitchType.ON)
        }
    }

    /**
     * Appends each given type that is absent from the chosen list and removes it if present.
     * Membership is checked against the list as it was before the call, so a type passed twice
     * while absent is appended twice. The cast to Any makes remove take the element, not an index,
     * and the manager's list is replaced only at the end.
     */
    @JvmStatic
    fun switchKlineIndicator(isMain: Boolean, vararg indicatorTypes: Int) {
        val klineState = KLineManager.getInstance()
        val currentTypes = isMain.select(klineState.mainIndicatorTypes, klineState.indicatorTypes)
        val newIndicatorTypes = ArrayList<Int>()
        newIndicatorTypes.addAll(currentTypes)
        for (indicator in indicatorTypes) {
            val isExist = currentTypes.contains(indicator)
            if (!isExist) {
                newIndicatorTypes.add(indicator)
            } else {
                newIndicatorTypes.remove(indicator as Any)
            }
        }
        if (isMain) {
            klineState.mainIndicatorTypes = newIndicatorTypes
        } else {
            klineState.indicatorTypes = newIndicatorTypes
        }
    }

    /**
     * Each value is rewritten from whether it currently equals ON, choosing between OFF and ON
     * through select.
     */
    @JvmStatic
    fun switchKlineState(vararg indicatorValues: Int) {
        val klineState = KLineManager.getInstance()
        for (indicatorValue in indicatorValues) {
            klineState.setIndicatorValue(
                indicatorValue,
                (klineState.getIndicatorValue(indicatorValue) == CommonSwitchType.ON).select(
                    CommonSwitchType.OFF,
                    CommonSwitchType.ON
                ))
        }
    }

    /**
     * Converts a step count and unit key into seconds, e.g. step "4" with the PeriodUnit.Hour key
     * gives 14400. The key "rs" counts as seconds and any unknown key as minutes; a non-numeric
     * step makes toInt throw NumberFormatException.
     */
    fun calcPeriodSecond(step: String, unit: String): Int {
        return when (unit) {
            PeriodUnit.Sec.key -> step.toInt() * 1
            PeriodUnit.Min.key -> step.toInt() * 60
            PeriodUnit.Hour.key -> step.toInt() * 60 * 60
            PeriodUnit.Day.key -> step.toInt() * 60 * 60 * 24
            "rs" -> step.toInt() * 1
            else -> step.toInt() * 60
        }
    }

    fun setIndicatorValue(indicatorType: Int, value: Int) {
        KLineManager.getInstance().setIndicatorValue(indicatorType, value)
    }

    val period: Int
        get() {
            val klineState = KLineManager.getInstance()
            val period = klineState.readCurrentPeriodPair().splitPeriod()
            return calcPeriodSecond(period.first, period.second)
        }
}
