/*
 * Defines the BBI indicator as a main indicator with four period parameters and one visible line,
 * and converts these settings to and from the bbi part of ChartIndicatorSetting. The indices used
 * in the sync methods are positions in the arrays built by onCreateParams and
 * onCreateVisibleElements, so reordering those arrays changes which remote field each value maps
 * to.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class BbiConfig : IndicatorConfig() {

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
                IndicatorParameter("MID1", 0..1000, 3),
                IndicatorParameter("MID2", 0..1000, 6),
                IndicatorParameter("MID3", 0..1000, 12),
                IndicatorParameter("MID4", 0..1000, 24)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
                VisibleElement("BBI"),
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("bbi")
    }

    override fun getType(): Int {
        return 11
    }

    override fun isMain(): Boolean {
        return true
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // Each remote part is applied only when present, so a missing bbi, input or output block
        // applies nothing for that part.
        indicConf.bbi?.let { bbi ->
            bbi.input?.let {
                applyParamValue(0, it.n1)
                applyParamValue(1, it.n2)
                applyParamValue(2, it.n3)
                applyParamValue(3, it.n4)
            }
            bbi.output?.let {
                applyVisibility(0, it.bbiDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting? {
        val n1 = getParamValue(0)
        val n2 = getParamValue(1)
        val n3 = getParamValue(2)
        val n4 = getParamValue(3)

        // Remote n1 to n4 take the local indices 0 to 3 in order, so with defaults this builds
        // Input(3, 6, 12, 24).
        val input = BBIRemote.Input(n1, n2, n3, n4)
        val output = BBIRemote.Output(isVisibleDisabled(0))
        val remote = BBIRemote(input, output)

        return ChartIndicatorSetting(bbi = remote)
    }
}
