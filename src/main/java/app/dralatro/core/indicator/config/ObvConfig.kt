/*
 * Defines the non-main OBV indicator with one period N and two lines, OBV and MAOBV, and maps them
 * to and from the obv part of ChartIndicatorSetting.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class ObvConfig:IndicatorConfig() {

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
                IndicatorParameter("N", 0..100, 30)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
                VisibleElement("OBV"),
                VisibleElement("MAOBV")
        )
    }
    override fun getName(): String {
        return KlineTool.getConfigName("obv")
    }
    override fun getType(): Int {
        return 5
    }

    override fun isMain(): Boolean {
        return false
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.obv?.let { obv ->
            obv.input?.let {
                // The single parameter N (range 0..100, default 30) is read from the remote mac
                // field.
                applyParamValue(0, it.mac)
            }
            obv.output?.let {
                applyVisibility(0, it.obvDisabled)
                applyVisibility(1, it.maObvDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val n = getParamValue(0)
        val input = ObvRemote.Input(n)

        val obvDisabled = isVisibleDisabled(0)
        val maObvDisabled = isVisibleDisabled(1)
        // MAOBV's disabled flag goes first and OBV's fourth, the reverse of local indices 0 = OBV
        // and 1 = MAOBV. The middle slots stay null.
        val output = ObvRemote.Output(maObvDisabled, null, null, obvDisabled)
        val remote = ObvRemote(input, output)

        return ChartIndicatorSetting(obv = remote)
    }
}
