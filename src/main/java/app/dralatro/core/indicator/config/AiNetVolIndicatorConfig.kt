/*
 * Describes the AI-NetVOL indicator's settings: no numeric parameters and a single drawable
 * element, reported as a non-main indicator with type id 41. applyRemoteConfig and
 * exportRemoteConfig map that element's visibility to and from the ainetvol field of
 * ChartIndicatorSetting.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * AINetVol 技术指标
 *
 * 可配置参数：(无参数)
 * 可配置项：
 * - AI-NetVOL 绘制：可见性控制
 */

class AiNetVolIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 41
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ai_net_vol")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("AI-NetVOL")
        )
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * 从ChartIndicatorSetting解析配置
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A missing ainetvol block returns early and leaves the current visibility untouched.
        val remote = indicConf.ainetvol ?: return
        remote.output?.let { applyVisibility(0, it.volDisabled) }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        // Index 0 is the sole element from onCreateVisibleElements, so volDisabled round-trips
        // with applyRemoteConfig.
        val remote = AiNetVolRemote(
            AiNetVolRemote.Output(volDisabled = isVisibleDisabled(0))
        )
        return ChartIndicatorSetting(ainetvol = remote)
    }
}
