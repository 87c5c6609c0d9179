/*
 * Describes TRIX as a sub-panel indicator with type code 6 and a name from KlineTool. It has two
 * parameters, N defaulting to 12 and M to 9, each with range 1..100, and two lines, TRIX and
 * MATRIX, that can each be shown or hidden.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * TRIX: 0 is the triple smoothing period, 1 the period of its average.
 */
class TrixConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("trix")
    }

    override fun getType(): Int {
        return 6
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("N", 1..100, 12),
            IndicatorParameter("M", 1..100, 9)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("TRIX"),
            VisibleElement("MATRIX")
        )
    }
}
