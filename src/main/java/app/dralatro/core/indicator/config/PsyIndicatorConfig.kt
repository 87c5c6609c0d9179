/*
 * Describes the PSY indicator as a PSY period and a MAPSY length, with matching PSY and MAPSY
 * lines. It converts them to and from a ChartIndicatorSetting using array indices 0 and 1. The PSY
 * period range starts at 1, while MAPSY allows 0.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class PsyIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("psy")
    override fun getType(): Int = 15
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = arrayOf(
        IndicatorParameter("PSY", IntRange(1, 100), 12),
        IndicatorParameter("MAPSY", IntRange(0, 100), 6)
    )

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("PSY"),
        VisibleElement("MAPSY")
    )

    /**
     * The input is applied before the output check, so a setting missing its output still updates
     * cc and mac. Visibility is left untouched in that case.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val input = indicConf.psy?.input
        if (input != null) {
            applyParamValue(0, input.cc)
            applyParamValue(1, input.mac)
        }

        val out = indicConf.psy?.output ?: return
        applyVisibility(0, out.psyDisabled)
        applyVisibility(1, out.maPsyDisabled)
    }

    /**
     * Index 0 feeds cc and psyDisabled, and index 1 feeds mac and maPsyDisabled, the same pairing
     * applyRemoteConfig reads.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            psy = PsyRemote(
                input = PsyRemote.Input(
                    cc = getParamValue(0),
                    mac = getParamValue(1)
                ),
                output = PsyRemote.Output(
                    psyDisabled = isVisibleDisabled(0),
                    maPsyDisabled = isVisibleDisabled(1)
                )
            )
        )
    }
}
