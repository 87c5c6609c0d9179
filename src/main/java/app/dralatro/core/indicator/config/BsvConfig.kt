/*
 * Declares the non-main BSV indicator with no parameters and two visible elements, Buy and Sell,
 * and takes no part in remote sync.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class BsvConfig:IndicatorConfig() {
    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
                VisibleElement("Buy"),
                VisibleElement("Sell")
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("bsv")
    }

    override fun getType(): Int {
        return 36
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {

    }

    /**
     * Returning null means nothing is exported for this indicator, and applyRemoteConfig likewise
     * ignores its input.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting? {
        return null
    }

}
