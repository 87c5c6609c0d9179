/*
 * Sets up an indicator with no parameters and one visible MLR element, and moves its disabled flag
 * between this object and the mlr section of a ChartIndicatorSetting. Import and export both use
 * index 0.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class MlrIndicatorConfig : IndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("mlr")
    override fun getType(): Int = 35
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        return emptyArray()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("MLR"),
        )
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // When the mlr data or its output block is absent, the method returns without changing
        // visibility.
        val mlrRemote = indicConf.mlr ?: return
        mlrRemote.output?.let { output ->
            applyVisibility(0, output.mlrDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val output = MLRRemote.Output(
            mlrDisabled = isVisibleDisabled(0)
        )

        val mlrRemote = MLRRemote(
            output = output
        )

        return ChartIndicatorSetting(mlr = mlrRemote)
    }

}
