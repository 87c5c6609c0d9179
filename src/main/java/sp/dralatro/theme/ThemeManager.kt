/*
 * Holds one dark and one light theme behind two static getters. Overridable colours resolve a key
 * in order: a value saved in preferences under the theme's prefix, then one set with configColor,
 * then a built-in default from the key table, the ten-colour accessory palette for numbered keys,
 * or the text colour. Preferences are read on every lookup, so saved changes apply at once, but
 * KLineManager must already hold a context.
 */
package sp.dralatro.theme

import android.content.Context
import android.graphics.Color
import sp.dralatro.annotation.Hide
import sp.dralatro.core.KLineManager

/**
 * The two themes. A colour set through ColorSetManager ("dark-" or "light-" plus the key, in the
 * "ai_kline_color_pref" preferences) wins over the theme's own.
 */
@Hide
object ThemeManager {
    /**
     * Both themes are built once and shared by every caller, so configColor changes persist on
     * these instances.
     */
    private val lightTheme = ColorTheme(false)
    private val darkTheme = ColorTheme(true)

    @JvmStatic
    fun getLightTheme(): Theme = lightTheme

    @JvmStatic
    fun getDarkTheme(): Theme = darkTheme

    /**
     * One class serves both themes; isDark fixes the prefs prefix and every pick() choice.
     */
    private class ColorTheme(override val isDark: Boolean) : Theme() {
        private val prefix = if (isDark) "dark-" else "light-"
        /**
         * Filled only by configColor, keyed without the theme prefix.
         */
        private val configured = HashMap<String, Int>()

        private fun pick(dark: String, light: String) = Color.parseColor(if (isDark) dark else light)

        private val defaults: Map<String, Int> = mapOf(
            ".main_green.color" to Color.parseColor("#03C087"),
            ".main_red.color" to Color.parseColor("#E24E4E"),
            ".growth_info.positive" to Color.parseColor("#03C087"),
            ".growth_info.negative" to Color.parseColor("#E24E4E"),
            ".background_plot.color" to pick("#14151A", "#FFFFFF"),
            ".background_plot_range.color" to pick("#14151A", "#FFFFFF"),
            ".background_price_tag.color" to pick("#2C2F38", "#EEF0F4"),
            ".volume.latest_color" to pick("#FFFFFF", "#14151A"),
            ".order_point.text_color" to Color.WHITE,
            ".order_point.shadow_color" to Color.parseColor("#40000000"),
            ".handle_line.color" to pick("#FFFFFF", "#000000"),
            ".handle_line_text_color" to pick("#000000", "#FFFFFF"),
            "1" to pick("#22252D", "#EEF0F4"),
            "2" to pick("#2C2F38", "#DCDFE6"),
        )

        private val accessory = intArrayOf(
            Color.parseColor("#F5A623"), Color.parseColor("#4894EC"), Color.parseColor("#BC28B3"),
            Color.parseColor("#28A97E"), Color.parseColor("#ED7E3A"), Color.parseColor("#8EECD0"),
            Color.parseColor("#A98BFF"), Color.parseColor("#C6D668"), Color.parseColor("#3363C2"),
            Color.parseColor("#A65B00")
        )

        private fun prefs() = KLineManager.getInstance().context
            .getSharedPreferences("ai_kline_color_pref", Context.MODE_PRIVATE)

        /** The colour saved for key, else the one configured here, else [default]. */
        private fun lookup(key: String, default: Int): Int {
            val p = prefs()
            val saved = prefix + key
            // A saved value wins over a configured one for the same key.
            if (p.contains(saved)) return p.getInt(saved, default)
            return configured[key] ?: default
        }

        override fun configColor(colorKey: String, color: Int) {
            configured[colorKey] = color
        }

        override fun getColor(colorKey: String): Int {
            // Keys such as "value_12" end in a number that picks an accessory colour, with 12
            // wrapping to index 2. Other keys missing from defaults fall back to textColor.
            val i = colorKey.removePrefix("value_").removePrefix("indicator_line_color_").toIntOrNull()
            val default = defaults[colorKey] ?: if (i != null) accessory[i % accessory.size] else textColor
            return lookup(colorKey, default)
        }

        private val textColor = pick("#C5CAD5", "#333333")
        private val weakTextColor = pick("#6B7280", "#8A8F99")

        /**
         * Indexes 1, 4 and 5 get the weaker colour; any other index gets the main one.
         */
        override fun getTextColor(which: Int): Int = when (which) {
            1, 4, 5 -> weakTextColor
            else -> textColor
        }

        /**
         * Only indexes 1, 3, 6 and 12 go through getColor and can be overridden; the rest return a
         * fixed colour per theme.
         */
        override fun getBackgroundColor(which: Int): Int = when (which) {
            1 -> getColor(".background_plot.color")
            3, 6 -> getColor(".background_price_tag.color")
            12 -> getColor(".background_plot_range.color")
            else -> pick("#2C2F38", "#EEF0F4")
        }

        override fun getGridColor(which: Int): Int = when (which) {
            1 -> getColor("1")
            else -> getColor("2")
        }

        /**
         * These fixed colours bypass lookup, so neither preferences nor configColor change them.
         */
        override val selectionColor: Int get() = pick("#808A94", "#8A8F99")
        override val parallelSelectionColor: Int get() = pick("#33808A94", "#338A8F99")
        override val hoverLineColor: Int get() = pick("#808A94", "#8A8F99")
        override val priceLineColor: Int get() = pick("#C5CAD5", "#333333")

        /**
         * floorMod keeps negative indexes in range, e.g. -1 gives index 9.
         */
        override fun getAccessoryColor(which: Int): Int =
            lookup("indicator_line_color_$which", accessory[Math.floorMod(which, accessory.size)])

        /**
         * Each MA, EMA and BOLL line has its own key and otherwise falls back to the accessory
         * colour of the same index, which may itself be overridden.
         */
        override fun getMAColor(which: Int): Int = lookup(".ma_color$which", getAccessoryColor(which))
        override fun getEMAColor(which: Int): Int = lookup(".ema_color$which", getAccessoryColor(which))
        override fun getBOLLColor(which: Int): Int = lookup(".boll_color$which", getAccessoryColor(which))

        override val sarColor: Int get() = getAccessoryColor(0)
        override val positiveColor: Int get() = getColor(".main_green.color")
        override val negativeColor: Int get() = getColor(".main_red.color")
        /**
         * ANDing the alpha with 0x33 turns an opaque colour into about 20% opacity with the same
         * RGB.
         */
        override val positiveBgColor: Int get() = positiveColor and 0x33FFFFFF
        override val negativeBgColor: Int get() = negativeColor and 0x33FFFFFF

        override fun getParallelLineColor(which: Int): Int = getAccessoryColor(which)

        override val transparentColor: Int get() = Color.TRANSPARENT
        override val unchangedColor: Int get() = weakTextColor
        override val emLineColor: Int get() = getAccessoryColor(0)
        override val emLineShadowColor: Int get() = getAccessoryColor(0) and 0x33FFFFFF
        override val bfPositiveColor: Int get() = positiveColor
        override val bfNegativeColor: Int get() = negativeColor
    }
}
