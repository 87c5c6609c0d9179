/*
 * Configures an indicator with no parameters and a single BASIS element, and translates its
 * disabled flag between this object and the basis section of a ChartIndicatorSetting. Import and
 * export both use index 0, which is tied to the one entry built in onCreateVisibleElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class BasisIndicatorConfig : IndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("basis")
    override fun getType(): Int = 32
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        return emptyArray()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("BASIS"),
        )
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // Without a basis section nothing changes, and a section without an output block leaves
        // visibility alone as well.
        val basisRemote = indicConf.basis ?: return
        basisRemote.output?.let { output ->
            applyVisibility(0, output.basisDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val output = BasisRemote.Output(
            basisDisabled = isVisibleDisabled(0)
        )

        val basisRemote = BasisRemote(
            output = output
        )

        return ChartIndicatorSetting(basis = basisRemote)
    }
}
