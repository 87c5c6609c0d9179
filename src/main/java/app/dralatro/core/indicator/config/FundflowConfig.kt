/*
 * Sub-chart fund-flow settings with no parameters and one line, so save() stores only one
 * visibility flag under this config's name.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * 资金流向: one line, for the single series "value"; no parameters.
 */
class FundflowConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("fundflow")
    }

    override fun getType(): Int {
        return 12
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * Empty, so the parameter loops in the lazy load and in save() write nothing.
     */
    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("FundFlow")
        )
    }
}
