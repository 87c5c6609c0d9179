/*
 * Main-chart EMA settings, handed to MatchedIndicatorConfig as ten elements instead of separate
 * parameter and line arrays, with type 2 and a name that keys the saved values.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * EMA 指数移动平均: ten fixed slots, line i takes period i; a period of 0 hides the line.
 */
class EmaConfig : MatchedIndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("ema")
    }

    override fun getType(): Int {
        return 2
    }

    override fun isMain(): Boolean {
        return true
    }

    /**
     * Only EMA1 and EMA2 start with periods 7 and 30 and a true flag; the range starts at 0 so the
     * other eight can sit at 0.
     */
    override fun createMatchedElements(): Array<MatchedElement> {
        return arrayOf(
            MatchedElement("EMA1", 0..1000, 7, true),
            MatchedElement("EMA2", 0..1000, 30, true),
            MatchedElement("EMA3", 0..1000, 0, false),
            MatchedElement("EMA4", 0..1000, 0, false),
            MatchedElement("EMA5", 0..1000, 0, false),
            MatchedElement("EMA6", 0..1000, 0, false),
            MatchedElement("EMA7", 0..1000, 0, false),
            MatchedElement("EMA8", 0..1000, 0, false),
            MatchedElement("EMA9", 0..1000, 0, false),
            MatchedElement("EMA10", 0..1000, 0, false),
        )
    }
}
