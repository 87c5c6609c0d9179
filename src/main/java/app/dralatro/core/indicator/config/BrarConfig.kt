/*
 * Defines the non-main BRAR indicator with one period N and two lines, BR and AR, and maps them to
 * and from the brar part of ChartIndicatorSetting. Input and output blocks are applied only when
 * present remotely.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class BrarConfig : IndicatorConfig() {

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(IndicatorParameter("N", 0..120, 26))
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(VisibleElement("BR"),
                VisibleElement("AR"))
    }

    override fun getName(): String {
        return KlineTool.getConfigName("brar")
    }

    override fun getType(): Int {
        return 25
    }

    override fun isMain(): Boolean {
        return false
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.brar?.let { brar ->
            brar.input?.let {
                applyParamValue(0, it.cc)
            }
            brar.output?.let {
                applyVisibility(0, it.brDisabled)
                applyVisibility(1, it.arDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting? {
        val n = getParamValue(0)

        val input = BRARRemote.Input(n)
        val brDisabled = isVisibleDisabled(0)
        val arDisabled = isVisibleDisabled(1)
        // AR's flag is the first argument and BR's the fourth, the reverse of the local order
        // where BR is index 0. Swapping them would cross the two lines' settings. The middle slots
        // stay null.
        val output = BRARRemote.Output(arDisabled, null, null, brDisabled)
        val remote = BRARRemote(input, output)

        return ChartIndicatorSetting(brar = remote)
    }
}
