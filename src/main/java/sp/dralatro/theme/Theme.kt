/*
 * Declares the abstract colour palette a chart renderer queries. Integer keys from the companion
 * select text, background, grid, accessory, moving-average and parallel-line colours through the
 * matching getter. Fixed properties give selection, price, positive and negative colours and
 * similar single colours. A subclass supplies every value, and configColor with getColor adds a
 * separate lookup keyed by string.
 */
package sp.dralatro.theme

import sp.dralatro.annotation.Api

@Api
abstract class Theme {

    @Api
    companion object {

        /**
         * Text keys share numbers with the background and grid keys, so a key only has meaning
         * together with the getter it is passed to; for example 1 is TEXT_AREA_INFO,
         * BACKGROUND_PLOT and GRID_PLOT_LINE at once.
         */
        const val TEXT_AREA_INFO = 1
        const val TEXT_LAST_DATA = 2
        const val TEXT_MIN_MAX_DATA = 3
        const val TEXT_RANGE_TICK = 4
        const val TEXT_TIMELINE_TICK = 5
        const val TEXT_TIMELINE_SELECTION_TICK = 6
        const val TEXT_FLOW_INCOME = 10
        const val TEXT_FLOW_OUTCOME = 11
        const val TEXT_REAL_TIME_PRICE = 12
        const val TEXT_ALERT_CONTROL_TEXT = 13

        const val TEXT_DEFAULT = 8
        const val TEXT_TEST = 9

        const val BACKGROUND_PLOT = 1
        const val BACKGROUND_SELECTION_TICK = 2
        const val BACKGROUND_PRICE_TAG = 3
        const val FRAME_PRICE_TAG = 4
        const val BACKGROUND_LAST_PRICE_TAG = 5
        const val VOLUME_BACKGROUND_PRICE_TAG = 6
        const val BACKGROUND_ALERT_TAG = 7
        const val BACKGROUND_OFFLINE_PRICE_TICK = 8
        /**
         * TEXT_HOVER_TICK and TEXT_OFFLINE_PRICE_TICK sit among the background keys but take 14
         * and 15, the values after TEXT_ALERT_CONTROL_TEXT, so no two TEXT_ keys share a number.
         */
        const val TEXT_HOVER_TICK = 14
        const val TEXT_OFFLINE_PRICE_TICK = 15

        const val RANGE_BACKGROUND_PLOT = 12

        const val GRID_PLOT_LINE = 1
        const val GRID_PLOT_BORDER = 2
        const val GRID_TIMELINE_TOP = 4
        const val GRID_TIMELINE_TICK = 5
        const val GRID_TIMELINE_SELECTION_BORDER = 6

        const val DRAWING_LINE_WIDTH = 1.4f

        const val DRAWING_TEXT_SIZE = 8

        const val LINE_WIDTH = 2.0f
    }

    internal abstract fun configColor(colorKey: String, color: Int)

    internal abstract fun getColor(colorKey: String):Int

    internal abstract val isDark: Boolean

    internal abstract fun getTextColor(which: Int): Int

    internal abstract fun getBackgroundColor(which: Int): Int

    internal abstract val selectionColor: Int

    internal abstract val parallelSelectionColor: Int

    internal abstract val hoverLineColor:Int

    internal abstract val priceLineColor:Int

    abstract fun getAccessoryColor(which: Int): Int

    internal abstract fun getMAColor(which: Int): Int

    internal abstract fun getEMAColor(which: Int): Int

    internal abstract fun getBOLLColor(which: Int): Int

    internal abstract val sarColor:Int

    internal abstract val positiveColor:Int

    internal abstract val negativeColor:Int

    internal abstract val positiveBgColor:Int

    internal abstract val negativeBgColor:Int

    abstract fun getParallelLineColor(which: Int): Int

    internal abstract fun getGridColor(which: Int): Int

    internal abstract val transparentColor: Int

    internal abstract val unchangedColor: Int

    internal abstract val emLineColor: Int

    internal abstract val emLineShadowColor: Int

    internal abstract val bfPositiveColor: Int

    internal abstract val bfNegativeColor: Int
}
