/*
 * Keeps a single process-wide holder that records chart colors, one value per theme, in a private
 * SharedPreferences file, and holds an in-memory flag for candle info. Callers must run initialize
 * with a Context before getInstance, or getInstance throws. Every color setter passes its Int and
 * a fixed key to SharedPrefsWriter.saveInt on colorPreference. The key starts with "dark-" or
 * "light-" and is followed by a shared suffix, so each chart element has one stored slot per
 * theme. clearColorPreference empties that whole file, and the candle-info flag is never stored
 * there.
 */
package sp.dralatro.core

import android.content.Context
import android.content.SharedPreferences
import sp.dralatro.annotation.Api

@Api
class ColorSetManager private constructor(internal val context: Context) {

    /**
     * This is the store for every color setter below. A pair of keys such as "dark-.ma_color0" and
     * "light-.ma_color0" holds the two theme values for the same element. Because
     * clearColorPreference wipes this whole file, the keys must not share it with unrelated data.
     */
    private val colorPreference = context.getSharedPreferences("ai_kline_color_pref", Context.MODE_PRIVATE)
    /**
     * This opens a second, separate preferences file under PREFS_NAME, so clearColorPreference
     * leaves it untouched.
     */
    private val innerPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * This field exists only in memory and starts as true. It is not written to either preferences
     * file, so a new instance from initialize, or a process restart, returns it to true.
     */
    private var isShowCandleInfo = true

    @Api
    companion object {
        private const val PREFS_NAME = "soso_kline"
        /**
         * This is null until initialize runs, and each later initialize call replaces it with a
         * new object.
         */
        private var instance: ColorSetManager? = null

        @JvmStatic
        fun initialize(context: Context): ColorSetManager {
            // The application context is kept instead of the passed one, so the long-lived
            // instance does not hold a shorter-lived context. Each call builds a fresh object, so
            // isShowCandleInfo goes back to true, while references taken earlier still point at
            // the old instance.
            instance = ColorSetManager(context.applicationContext)
            return instance?:throw IllegalStateException("Initialize manager instance Fail")
        }

        @JvmStatic
        fun getInstance(): ColorSetManager {
            // This returns whatever initialize stored last and does not create an instance on its
            // own.
            instance?.let{
                return it
            }
            // Reached only when initialize has not yet been called in this process.
            throw IllegalStateException("Please initialize manager instance first")
        }
    }

    /**
     * The BOLL keys number the lines by the setter names: boll_color0 is the upper line,
     * boll_color1 the middle line and boll_color2 the lower line. For example,
     * setBOLLDownLineDarkColor stores its value under "dark-.boll_color2".
     */
    fun setBOLLDownLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.boll_color2", color)
    }

    fun setBOLLDownLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.boll_color2", color)
    }

    fun setBOLLMidLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.boll_color1", color)
    }

    fun setBOLLMidLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.boll_color1", color)
    }

    fun setBOLLUPDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.boll_color0", color)
    }

    fun setBOLLUPLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.boll_color0", color)
    }

    fun setEMALine0DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color0", color)
    }

    fun setEMALine0LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color0", color)
    }

    fun setEMALine1DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color1", color)
    }

    fun setEMALine1LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color1", color)
    }

    fun setEMALine2DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color2", color)
    }

    fun setEMALine2LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color2", color)
    }

    fun setEMALine3DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color3", color)
    }

    fun setEMALine3LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color3", color)
    }

    fun setEMALine4DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color4", color)
    }

    fun setEMALine4LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color4", color)
    }

    fun setEMALine5DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color5", color)
    }

    fun setEMALine5LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color5", color)
    }

    fun setEMALine6DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color6", color)
    }

    fun setEMALine6LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color6", color)
    }

    fun setEMALine7DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color7", color)
    }

    fun setEMALine7LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color7", color)
    }

    fun setEMALine8DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color8", color)
    }

    fun setEMALine8LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color8", color)
    }

    fun setEMALine9DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ema_color9", color)
    }

    fun setEMALine9LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ema_color9", color)
    }

    /**
     * The grid keys break the dotted naming pattern: they are the theme prefix plus a bare digit.
     * The border line uses 2 ("dark-2") and the horizontal line uses 1 ("light-1"), so a reader
     * looking up these keys has to match those exact strings.
     */
    fun setGridBorderLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-2", color)
    }

    fun setGridBorderLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-2", color)
    }

    fun setGridHLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-1", color)
    }

    fun setGridHLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-1", color)
    }

    /**
     * "Ne" and "Po" in these setter names correspond to the ".growth_info.negative" and
     * ".growth_info.positive" key suffixes.
     */
    fun setGrowthTextNeDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.growth_info.negative", color)
    }

    fun setGrowthTextNeLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.growth_info.negative", color)
    }

    fun setGrowthTextPoDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.growth_info.positive", color)
    }

    fun setGrowthTextPoLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.growth_info.positive", color)
    }

    /**
     * The handle line's own color and the color of its text are stored under two different keys,
     * so each can be set on its own.
     */
    fun setHandleLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.handle_line.color", color)
    }

    fun setHandleLineLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.handle_line.color", color)
    }

    fun setHandleLineTextDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.handle_line_text_color", color)
    }

    fun setHandleLineTextLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.handle_line_text_color", color)
    }

    /**
     * The indicator keys have no dot after the theme prefix, unlike the MA, EMA and BOLL keys. The
     * line number goes at the end, as in "dark-indicator_line_color_0" through "_9".
     */
    fun setIndicatorLine0DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_0", color)
    }

    fun setIndicatorLine0LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_0", color)
    }

    fun setIndicatorLine1DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_1", color)
    }

    fun setIndicatorLine1LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_1", color)
    }

    fun setIndicatorLine2DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_2", color)
    }

    fun setIndicatorLine2LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_2", color)
    }

    fun setIndicatorLine3DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_3", color)
    }

    fun setIndicatorLine3LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_3", color)
    }

    fun setIndicatorLine4DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_4", color)
    }

    fun setIndicatorLine4LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_4", color)
    }

    fun setIndicatorLine5DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_5", color)
    }

    fun setIndicatorLine5LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_5", color)
    }

    fun setIndicatorLine6DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_6", color)
    }

    fun setIndicatorLine6LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_6", color)
    }

    fun setIndicatorLine7DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_7", color)
    }

    fun setIndicatorLine7LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_7", color)
    }

    fun setIndicatorLine8DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_8", color)
    }

    fun setIndicatorLine8LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_8", color)
    }

    fun setIndicatorLine9DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-indicator_line_color_9", color)
    }

    fun setIndicatorLine9LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-indicator_line_color_9", color)
    }

    /**
     * The chart background uses the ".background_plot.color" suffix. Note that
     * setRightRangeDarkColor and setRightRangeLightColor below use the separate
     * ".background_plot_range.color" suffix.
     */
    fun setKLineBgDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.background_plot.color", color)
    }

    fun setKLineBgLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.background_plot.color", color)
    }

    /**
     * The MA setters follow the same 0 to 9 numbering as the EMA setters. For example,
     * setMALine9DarkColor writes to "dark-.ma_color9".
     */
    fun setMALine0DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color0", color)
    }

    fun setMALine0LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color0", color)
    }

    fun setMALine1DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color1", color)
    }

    fun setMALine1LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color1", color)
    }

    fun setMALine2DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color2", color)
    }

    fun setMALine2LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color2", color)
    }

    fun setMALine3DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color3", color)
    }

    fun setMALine3LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color3", color)
    }

    fun setMALine4DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color4", color)
    }

    fun setMALine4LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color4", color)
    }

    fun setMALine5DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color5", color)
    }

    fun setMALine5LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color5", color)
    }

    fun setMALine6DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color6", color)
    }

    fun setMALine6LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color6", color)
    }

    fun setMALine7DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color7", color)
    }

    fun setMALine7LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color7", color)
    }

    fun setMALine8DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color8", color)
    }

    fun setMALine8LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color8", color)
    }

    fun setMALine9DarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.ma_color9", color)
    }

    fun setMALine9LightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.ma_color9", color)
    }

    /**
     * In the main green and red pairs, the dark setters include "Line" in their names and the
     * light setters do not, but both pairs write the same suffix with only the theme prefix
     * changed.
     */
    fun setMainGreenLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.main_green.color", color)
    }

    fun setMainGreenLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.main_green.color", color)
    }

    fun setMainRedLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.main_red.color", color)
    }

    fun setMainRedLineDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.main_red.color", color)
    }

    /**
     * The price tag background has its own ".background_price_tag.color" key, separate from the
     * plot background key.
     */
    fun setPriceTagBgDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.background_price_tag.color", color)
    }

    fun setPriceTagBgLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.background_price_tag.color", color)
    }

    /**
     * This is the dark-theme value for the right-hand range area of the chart, kept apart from the
     * main plot background.
     */
    fun setRightRangeDarkColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "dark-.background_plot_range.color", color)
    }

    fun setRightRangeLightColor(color: Int) {
        SharedPrefsWriter.saveInt(colorPreference, "light-.background_plot_range.color", color)
    }

    /**
     * This clears every key in colorPreference for both themes in one edit, and apply commits it
     * asynchronously. innerPrefs and isShowCandleInfo are not affected.
     */
    fun clearColorPreference(){
        colorPreference.edit().clear().apply()
    }

    /**
     * This reads only the in-memory field, so it returns true until setShowCandleInfo(false) is
     * called on this same instance.
     */
    fun isShowCandleInfo(): Boolean {
        return isShowCandleInfo
    }

    /**
     * The new value lasts only as long as this instance, because nothing writes it to preferences.
     */
    fun setShowCandleInfo(showCandleInfo: Boolean) {
        isShowCandleInfo = showCandleInfo
    }
}
