package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * SMI: 0 is the window length, used both for the deviation and for its regression.
 */
class SmiConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("smi")
    }

    override fun getType(): Int {
        return 17
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("LENGTH", 1..1000, 20)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("SMI")
        )
    }
}
