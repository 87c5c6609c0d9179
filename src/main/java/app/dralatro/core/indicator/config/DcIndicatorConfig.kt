/*
 * Describes the DC indicator as one period parameter and three visible lines (MID, UP, LOW), and
 * converts them to and from a ChartIndicatorSetting. The visibility indices 0, 1 and 2 follow the
 * order of onCreateVisibleElements, and the remote mapping depends on that order.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class DcIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("dc")
    override fun getType(): Int = 6
    override fun isMain(): Boolean = true

    override fun onCreateParams(): Array<IndicatorParameter> = arrayOf(
        IndicatorParameter("N", IntRange(0, 1000), 20)
    )

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("MID"),
        VisibleElement("UP"),
        VisibleElement("LOW")
    )

    /**
     * With no dc entry, nothing changes. With input only, the period is set and the three
     * visibilities stay as they were.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val input = indicConf.dc?.input
        if (input != null) {
            applyParamValue(0, input.cc)
        }
        val out = indicConf.dc?.output ?: return
        applyVisibility(0, out.midDisabled)
        applyVisibility(1, out.upperDisabled)
        applyVisibility(2, out.lowerDisabled)
    }

    /**
     * The remote output names its flags mid, upper and lower, matching elements 0, 1 and 2.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            dc = DCRemote(
                input = DCRemote.Input(cc = getParamValue(0)),
                output = DCRemote.Output(
                    midDisabled = isVisibleDisabled(0),
                    upperDisabled = isVisibleDisabled(1),
                    lowerDisabled = isVisibleDisabled(2)
                )
            )
        )
    }
}
