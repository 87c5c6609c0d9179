/*
 * Configures TTSI, type 23, as a non-main indicator with no parameters and one drawable element,
 * Long. Its visibility is read from and written to longDisabled under ChartIndicatorSetting.ttsi.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * TTSI 技术指标
 *
 * 可配置参数：(无参数)
 * 可配置项：
 * - Long 绘制：可见性控制
 */

class TtsiIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 23
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ttsi")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("Long")
        )
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * 从ChartIndicatorSetting解析配置
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // A null ttsi block or output returns without changing element 0.
        val remote = indicConf.ttsi ?: return
        remote.output?.let { applyVisibility(0, it.longDisabled) }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        // Export always builds an output block, so applying this result later sets the visibility
        // again.
        val remote = TTSIRemote(
            TTSIRemote.Output(
                longDisabled = isVisibleDisabled(0)
            )
        )
        return ChartIndicatorSetting(ttsi = remote)
    }
}
