/*
 * Keeps one visibility flag in step with the remote tvolume setting. applyRemoteConfig turns the
 * output flag into visible item 0, and exportRemoteConfig turns it back into a disabled flag.
 * There are no parameters to carry.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class TVolumeConfig : IndicatorConfig() {
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.tvolume?.apply {
            output?.run {
                // This is skipped when the flag is null, so a partial remote setting keeps the
                // local state. Otherwise visibility is set to the flag's negation.
                applyVisibility(0, tVolumeDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            tvolume = TVolumeRemote(
                output = TVolumeRemote.Output(
                    tVolumeDisabled = isVisibleDisabled(0)
                )
            )
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("tvolume")
    }

    override fun getType(): Int {
        return 33
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("TVolume")
        )
    }
}
