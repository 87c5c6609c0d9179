/*
 * Defines the non-main BBW indicator with a period and a band-width parameter and one visible
 * line, and syncs them with the bbw part of ChartIndicatorSetting.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class BbwConfig : IndicatorConfig() {
    override fun getType(): Int {
        return 21
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("MID", 0..120, 20),
            IndicatorParameter("BOLL_BAND_WIDTH", 0..50, 2)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("BBW")
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("bbw")
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.bbw?.let { bbw ->
            bbw.input?.let {
                // Remote cc feeds index 0 (MID, default 20) and sd feeds index 1 (BOLL_BAND_WIDTH,
                // default 2), and export writes them back in the same order.
                applyParamValue(0, it.cc)
                applyParamValue(1, it.sd)
            }
            bbw.output?.let {
                applyVisibility(0, it.bbwDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting? {
        val mid = getParamValue(0)
        val bandWidth = getParamValue(1)
        val input = BbwRemote.Input(mid,bandWidth)

        // Stores the disabled flag of the single BBW line at index 0, not its visibility.
        val output = BbwRemote.Output(isVisibleDisabled(0))
        val remote = BbwRemote(input, output)

        return ChartIndicatorSetting(bbw = remote)
    }
}
