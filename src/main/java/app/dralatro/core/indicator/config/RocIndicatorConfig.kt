/*
 * Describes the ROC indicator as a period (0 to 120, default 12) and a moving-average length (0 to
 * 60, default 6), with ROC and MAROC lines. It converts them to and from a ChartIndicatorSetting
 * using array indices.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class RocIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("roc")
    override fun getType(): Int = 9
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = arrayOf(
        IndicatorParameter("ROC", IntRange(0, 120), 12),
        IndicatorParameter("MAROC", IntRange(0, 60), 6)
    )

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("ROC"),
        VisibleElement("MAROC")
    )

    /**
     * A null roc skips everything. Input updates the parameters even when the output is absent,
     * and then the early return keeps the existing visibility.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val input = indicConf.roc?.input
        if (input != null) {
            applyParamValue(0, input.cc)
            applyParamValue(1, input.mac)
        }

        val out = indicConf.roc?.output ?: return
        applyVisibility(0, out.rocDisabled)
        applyVisibility(1, out.maRocDisabled)
    }

    /**
     * The indices match applyRemoteConfig: 0 maps to cc and rocDisabled, 1 maps to mac and
     * maRocDisabled.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            roc = ROCRemote(
                input = ROCRemote.Input(
                    cc = getParamValue(0),
                    mac = getParamValue(1)
                ),
                output = ROCRemote.Output(
                    rocDisabled = isVisibleDisabled(0),
                    maRocDisabled = isVisibleDisabled(1)
                )
            )
        )
    }
}
