/*
 * Sub-chart ATR settings with one period parameter and one line, built lazily by IndicatorConfig
 * and reloaded by index from saved values.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * ATR 平均波幅: 0 is the smoothing period of the true range.
 */
class AtrConfig : IndicatorConfig() {

    /**
     * This name keys the saved preferences, so renaming it loses the stored period and visibility.
     */
    override fun getName(): String {
        return KlineTool.getConfigName("atr")
    }

    override fun getType(): Int {
        return 10
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("N", 1..1000, 14)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("ATR")
        )
    }
}
