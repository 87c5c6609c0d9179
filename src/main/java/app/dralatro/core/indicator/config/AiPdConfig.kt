/*
 * Keeps one on/off element in step with the remote chart setting. applyRemoteConfig copies the
 * aipd output flag into visible item 0, and exportRemoteConfig reads that item back as a disabled
 * flag. The indicator has no parameters.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class AiPdConfig : IndicatorConfig() {
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.aipd?.apply {
            output?.run {
                // A null pdDisabled leaves the current visibility as it is. Otherwise true hides
                // item 0, the only element onCreateVisibleElements creates.
                applyVisibility(0, pdDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            aipd = AiPDRemote(
                output = AiPDRemote.Output(
                    pdDisabled = isVisibleDisabled(0)
                )
            )
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ai_pd")
    }

    override fun getType(): Int {
        return 38
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("AI-PD")
        )
    }
}
