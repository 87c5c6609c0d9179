/*
 * Holds the settings of an indicator with no parameters whose only visible element is labelled
 * L/S. It exchanges that element's disabled state with the lsur section of a
 * ChartIndicatorSetting, using index 0 in both directions.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class LsurIndicatorConfig : IndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("lsur")
    override fun getType(): Int = 31
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        return emptyArray()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("L/S"),
        )
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A missing lsur section or output block returns without changing the element's
        // visibility.
        val lsur = indicConf.lsur ?: return
        lsur.output?.let { output ->
            applyVisibility(0, output.lsurDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val output = LSURRemote.Output(
            lsurDisabled = isVisibleDisabled(0)
        )

        val lsurRemote = LSURRemote(
            output = output
        )

        return ChartIndicatorSetting(lsur = lsurRemote)
    }

}
