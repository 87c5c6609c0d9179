/*
 * Describes an indicator with no parameters and one visible AO line, and copies that line's on/off
 * state to and from the ao section of a ChartIndicatorSetting. Import and export both reach the
 * line through index 0, which must match its position in onCreateVisibleElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class AoIndicatorConfig : IndicatorConfig() {


    override fun getName(): String = KlineTool.getConfigName("ao")
    override fun getType(): Int = 30
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        return emptyArray()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("AO"),
        )
    }


    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A setting with no ao section returns early, and one without an output block also leaves
        // the current visibility as it is.
        val aoRemote = indicConf.ao ?: return
        aoRemote.output?.let { output ->
            applyVisibility(0, output.aoDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val output = AORemote.Output(
            aoDisabled = isVisibleDisabled(0)
        )

        val aoRemote = AORemote(
            output = output
        )

        return ChartIndicatorSetting(ao = aoRemote)
    }
}
