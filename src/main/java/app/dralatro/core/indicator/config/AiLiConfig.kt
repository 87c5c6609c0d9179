package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * 做多强度: Sell at 0 and Buy at 1 follow the provider's series; the Total at 2 is always drawn.
 */
class AiLiConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("ai_li")
    }

    override fun getType(): Int {
        return 39
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("Sell"),
            VisibleElement("Buy"),
            VisibleElement("Total")
        )
    }
}
