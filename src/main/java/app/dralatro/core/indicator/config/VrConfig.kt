/*
 * Keeps two integer parameters and two line flags in step with the remote vr setting. The input
 * values cc and mac go to parameters 0 and 1, and the output flags go to visible items 0 and 1.
 * Export reads the same slots back into VrRemote.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class VrConfig : IndicatorConfig() {
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.vr?.apply {
            input?.run {
                applyParamValue(0, cc)
                // mac is clamped into 0 to 100 like cc, so 250 is stored as 100. A missing input
                // block leaves both current values in place.
                applyParamValue(1, mac)
            }
            output?.run {
                applyVisibility(0, vrDisabled)
                applyVisibility(1, maVrDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            vr = VrRemote(
                VrRemote.Input(getParamValue(0), getParamValue(1)),
                VrRemote.Output(
                    maVrDisabled = isVisibleDisabled(1),
                    vrDisabled = isVisibleDisabled(0)
                )
            )
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("vr")
    }

    override fun getType(): Int {
        return 14
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("VR", IntRange(0, 100), 26),
            IndicatorParameter("MAVR", IntRange(0, 100), 6)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("VR"),
            VisibleElement("MAVR")
        )
    }
}
