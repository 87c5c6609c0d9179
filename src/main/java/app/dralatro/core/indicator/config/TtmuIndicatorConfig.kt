/*
 * Configures TTMU, type 24, as a non-main indicator with no parameters and two drawable elements,
 * Long and Short. applyRemoteConfig and exportRemoteConfig translate their visibility to and from
 * the longDisabled and shortDisabled flags in ChartIndicatorSetting.ttmu.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * TTMU 技术指标
 *
 * 可配置参数：(无参数)
 * 可配置项：
 * - Long 绘制：可见性控制
 * - Short 绘制：可见性控制
 */

class TtmuIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 24
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ttmu")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        // Long is index 0 and Short index 1; the remote mapping relies on this order.
        return arrayOf(
            VisibleElement("Long"),
            VisibleElement("Short")
        )
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * 从ChartIndicatorSetting解析配置
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // No ttmu block, or no output within it, means both elements keep their current
        // visibility.
        val remote = indicConf.ttmu ?: return
        remote.output?.let { out ->
            applyVisibility(0, out.longDisabled)
            applyVisibility(1, out.shortDisabled)
        }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val remote = TTMURemote(
            TTMURemote.Output(
                longDisabled = isVisibleDisabled(0),
                shortDisabled = isVisibleDisabled(1)
            )
        )
        return ChartIndicatorSetting(ttmu = remote)
    }
}
