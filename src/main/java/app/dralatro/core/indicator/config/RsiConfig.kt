/*
 * Describes RSI as a sub-panel indicator (isMain is false) with type code 3 and a name from
 * KlineTool, offering three period slots in 0..100 that default to 6, 12 and 24.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * RSI: line i takes period i; a period of 0 hides the line.
 */
class RsiConfig : MatchedIndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("rsi")
    }

    override fun getType(): Int {
        return 3
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun createMatchedElements(): Array<MatchedElement> {
        return arrayOf(
            MatchedElement("RSI1", 0..100, 6, true),
            MatchedElement("RSI2", 0..100, 12, true),
            MatchedElement("RSI3", 0..100, 24, true),
        )
    }
}
