/*
 * Describes the DPO indicator as a period parameter N and a moving-average length MA, plus the DPO
 * and MADPO lines, and maps them to and from a ChartIndicatorSetting. Both the parameter index and
 * the element index follow array order. Input fields cc and mac map to 0 and 1.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class DpoIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("dpo")
    override fun getType(): Int = 29
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = arrayOf(
        IndicatorParameter("N", IntRange(0, 1000), 21),
        IndicatorParameter("MA", IntRange(0, 1000), 6)
    )

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("DPO"),
        VisibleElement("MADPO")
    )

    /**
     * The input block and the output block are applied independently. A missing output returns
     * early, leaving both visibility flags unchanged.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val input = indicConf.dpo?.input
        if (input != null) {
            applyParamValue(0, input.cc)
            applyParamValue(1, input.mac)
        }

        val out = indicConf.dpo?.output ?: return
        applyVisibility(0, out.dpoDisabled)
        applyVisibility(1, out.maDpoDisabled)
    }

    /**
     * The export mirrors applyRemoteConfig index for index, so importing the returned setting
     * restores the same values.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            dpo = DPORemote(
                input = DPORemote.Input(
                    cc = getParamValue(0),
                    mac = getParamValue(1)
                ),
                output = DPORemote.Output(
                    dpoDisabled = isVisibleDisabled(0),
                    maDpoDisabled = isVisibleDisabled(1)
                )
            )
        )
    }
}
