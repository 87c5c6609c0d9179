/*
 * Describes the CCI chart indicator as three integer parameters and one visible line, and converts
 * them to and from a ChartIndicatorSetting. Parameters and elements are addressed by array index,
 * so the order in onCreateParams and onCreateVisibleElements must match the indices used in
 * applyRemoteConfig and exportRemoteConfig.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class CciIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("cci")
    override fun getType(): Int = 8
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = arrayOf(
        IndicatorParameter("CCI", IntRange(0, 1000), 20),
        IndicatorParameter("CEILING", IntRange(-500, 500), 100),
        IndicatorParameter("FLOOR", IntRange(-500, 500), -100)
    )

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("CCI")
    )

    /**
     * Input and output are read separately, so a setting with input but no output still updates
     * the three parameters. The early return then leaves visibility as it was.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val input = indicConf.cci?.input
        if (input != null) {
            applyParamValue(0, input.cc)
            applyParamValue(1, input.upperBand)
            applyParamValue(2, input.lowerBand)
        }

        val out = indicConf.cci?.output ?: return
        applyVisibility(0, out.cciDisabled)
    }

    /**
     * Index 1 is CEILING and index 2 is FLOOR, so upperBand reads 1 and lowerBand reads 2 even
     * though the arguments are listed in the other order.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            cci = CCIRemote(
                input = CCIRemote.Input(
                    cc = getParamValue(0),
                    lowerBand = getParamValue(2),
                    upperBand = getParamValue(1)
                ),
                output = CCIRemote.Output(cciDisabled = isVisibleDisabled(0))
            )
        )
    }
}
