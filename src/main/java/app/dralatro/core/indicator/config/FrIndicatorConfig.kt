/*
 * Configures the FR indicator, type 43, as a non-main indicator with no parameters and one
 * drawable element, FR. Its only remote state is frDisabled in the fr field of
 * ChartIndicatorSetting, read by applyRemoteConfig and written back by exportRemoteConfig.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * FR指标参数配置类
 *
 * 可配置参数：(无参数)
 * 可配置项：
 * 1. 是否绘制FR
 */

class FrIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 43
    }

    override fun getName(): String {
        return KlineTool.getConfigName("fr")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("FR")
        )
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * 从ChartIndicatorSetting解析配置
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A null fr block or null output leaves the element's visibility as it was.
        val remote = indicConf.fr ?: return
        remote.output?.let { applyVisibility(0, it.frDisabled) }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val remote = FRRemote(
            FRRemote.Output(frDisabled = isVisibleDisabled(0))
        )
        return ChartIndicatorSetting(fr = remote)
    }
}
