/*
 * Keeps a two-parameter, three-line indicator in step with its remote kc setting.
 * applyRemoteConfig writes the input values into parameters 0 and 1 and the output flags into
 * visible items 0 to 2. exportRemoteConfig reads the same slots back, so the slot order must match
 * onCreateParams and onCreateVisibleElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class KcConfig : IndicatorConfig() {
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.kc?.apply {

            input?.run {
                // Each value is clamped into its parameter's range, so a remote cc of 1500 is
                // stored as 1000. A null value keeps the current one.
                applyParamValue(0, cc)
                applyParamValue(1, factor)
            }

            output?.run {
                applyVisibility(0, upperDisabled)
                applyVisibility(1, midDisabled)
                applyVisibility(2, lowerDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        return ChartIndicatorSetting(
            kc = KCRemote(
                input = KCRemote.Input(getParamValue(0), getParamValue(1)),
                output = KCRemote.Output(
                    lowerDisabled = isVisibleDisabled(2),
                    midDisabled = isVisibleDisabled(1),
                    upperDisabled = isVisibleDisabled(0),
                )
            )
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("kc")
    }

    override fun getType(): Int {
        return 9
    }

    override fun isMain(): Boolean {
        return true
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        val periodParam = IndicatorParameter("N", IntRange(0, 1000), 20)
        val factorParam = IndicatorParameter("Factor", IntRange(0, 100), 1)
        return arrayOf(periodParam, factorParam)
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("UPPER"),
            VisibleElement("MID"),
            VisibleElement("LOWER")
        )
    }
}
