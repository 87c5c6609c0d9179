/*
 * Describes the PFR indicator, which has no parameters and a single visible line, and maps only
 * that line's visibility to and from a ChartIndicatorSetting.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class PfrIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("pfr")
    override fun getType(): Int = 44
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = emptyArray()

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("PFR")
    )

    /**
     * No input is read because the parameter array is empty. A missing pfr or output leaves
     * visibility unchanged.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val out = indicConf.pfr?.output ?: return
        applyVisibility(0, out.lineDisabled)
    }

    /**
     * The setting is built with output only, since there are no parameters to export.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            pfr = PFRRemote(
                output = PFRRemote.Output(lineDisabled = isVisibleDisabled(0))
            )
        )
    }
}
