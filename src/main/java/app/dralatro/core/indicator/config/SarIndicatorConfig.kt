/*
 * Describes the SAR chart indicator, a main indicator with one parameter pair and one drawable
 * line. It moves these settings to and from the sar block of a ChartIndicatorSetting, using
 * indices that follow the array order in onCreateParams and onCreateVisibleElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class SarIndicatorConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("sar")
    }

    override fun getType(): Int {
        return 4;
    }

    override fun isMain(): Boolean {
        return true;
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        // Index 0 (ACC, default 2) maps to the remote field af, and index 1 (MAX, default 20) maps
        // to ep.
        return arrayOf(
                IndicatorParameter("ACC", 0..100, 2),
                IndicatorParameter("MAX", 0..100, 20)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(VisibleElement("SAR"))
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A missing sar, input or output block leaves the local values unchanged.
        indicConf.sar?.also {
            it.input?.also {
                applyParamValue(0, it.af)
                applyParamValue(1, it.ep)
            }
            it.output?.also {
                applyVisibility(0, it.sarDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = SARRemote.Input(
                af = getParamValue(0),
                ep = getParamValue(1),
        )
        val output = SARRemote.Output(
                sarDisabled = isVisibleDisabled(0),
        )
        return ChartIndicatorSetting(sar = SARRemote(input = input, output = output))
    }
}
