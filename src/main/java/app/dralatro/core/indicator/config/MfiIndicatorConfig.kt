/*
 * Configures an indicator with one visible MFI line and three parameters, N, OVER_BOUGHT and
 * OVER_SOLD, and syncs them with the mfi section of a ChartIndicatorSetting. Parameter indices 0,
 * 1 and 2 correspond to the remote cc, upperBand and lowerBand fields on both import and export,
 * so changing the array order means changing both methods.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class MfiIndicatorConfig : IndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("mfi")
    override fun getType(): Int = 27
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        // Defaults are N 14 within 0..1000, and OVER_BOUGHT 80 and OVER_SOLD 20, both within
        // 0..100, so by default the upper band sits above the lower one.
        return arrayOf(
            IndicatorParameter("N", 0..1000, 14),
            IndicatorParameter("OVER_BOUGHT", 0..100, 80),
            IndicatorParameter("OVER_SOLD", 0..100, 20),
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("MFI")
        )
    }


    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val mfiRemote = indicConf.mfi ?: return
        // Input and output are optional and applied separately, so a setting that carries only
        // output changes visibility and leaves all three parameters as they are.
        mfiRemote.input?.let { input ->
            applyParamValue(0, input.cc)
            applyParamValue(1, input.upperBand)
            applyParamValue(2, input.lowerBand)
        }
        mfiRemote.output?.let { output ->
            applyVisibility(0, output.mfiDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = MFIRemote.Input(
            cc = getParamValue(0),
            upperBand = getParamValue(1),
            lowerBand = getParamValue(2)
        )

        val output = MFIRemote.Output(
            mfiDisabled = isVisibleDisabled(0)
        )

        val mfiRemote = MFIRemote(

            input = input,
            output = output
        )

        return ChartIndicatorSetting(mfi = mfiRemote)
    }

}
