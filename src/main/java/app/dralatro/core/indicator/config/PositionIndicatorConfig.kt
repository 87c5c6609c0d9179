/*
 * Describes the position indicator, which has no parameters and one visible element. It moves only
 * that element's visibility flag between this config and a ChartIndicatorSetting.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class PositionIndicatorConfig : IndicatorConfig() {
    override fun getName(): String = KlineTool.getConfigName("position")
    override fun getType(): Int = 22
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> = emptyArray()

    override fun onCreateVisibleElements(): Array<VisibleElement> = arrayOf(
        VisibleElement("Position")
    )

    /**
     * Only the output is read, since onCreateParams returns an empty array. Without a position
     * output the flag keeps its current value.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val out = indicConf.position?.output ?: return
        applyVisibility(0, out.positionDisabled)
    }

    /**
     * The exported setting carries output only, because there are no parameters.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            position = PositionRemote(
                output = PositionRemote.Output(positionDisabled = isVisibleDisabled(0))
            )
        )
    }
}
