/*
 * Configures TD, type 10, as a main-chart indicator with no parameters and a single switch,
 * TD_ONLY_913, created with false. The switch lives in visibleItems[0].visible and is exchanged
 * with ChartIndicatorSetting.td as output.tdHide.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * TD 指标参数配置类
 *
 * 可配置参数：(无参数) 可配置项：
 * - TD仅显示买入卖出点，默认不开启
 */

class TdIndicatorConfig: IndicatorConfig() {

    override fun getType(): Int {
        return 10
    }

    override fun getName(): String {
        return KlineTool.getConfigName("td")
    }


    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("TD_ONLY_913",false)
        )
    }

    override fun isMain(): Boolean {
        return true
    }

    /**
     * 从ChartIndicatorSetting解析配置
     * 读取ChartIndicatorSetting.td的output.tdHide
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val remote = indicConf.td ?: return
        // tdHide is copied into visible without inversion and exported the same way; a null td,
        // output or tdHide keeps the current value.
        remote.output?.tdHide?.let { visibleItems[0].visible = it }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val remote = TDRemote(
            TDRemote.Output(tdHide = visibleItems[0].visible)
        )
        return ChartIndicatorSetting(td = remote)
    }
}
