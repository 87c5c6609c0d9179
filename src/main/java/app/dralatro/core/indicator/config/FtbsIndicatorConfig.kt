/*
 * Configures FTBS, type 34, as a non-main indicator without parameters whose buy and sell markers
 * can each be hidden. The flags buyDisabled and sellDisabled in ChartIndicatorSetting.ftbs map to
 * elements 0 and 1, imported by applyRemoteConfig and exported by exportRemoteConfig.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * FTBS 指标参数配置类
 *
 * 可配置参数：(无参数)
 * 可配置项：
 * - 买点是否显示
 * - 卖出点是否显示
 */


class FtbsIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 34
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ftbs")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        // Buy must stay first and Sell second, since the remote mapping addresses them by index 0
        // and 1.
        return arrayOf(
            VisibleElement("Buy"),
            VisibleElement("Sell")
        )
    }

    override fun isMain(): Boolean {
        return false
    }

    /**
     * 从ChartIndicatorSetting解析配置
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // With no ftbs block both markers keep their current visibility.
        val remote = indicConf.ftbs ?: return
        remote.output?.let { out ->
            applyVisibility(0, out.buyDisabled)
            applyVisibility(1, out.sellDisabled)
        }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val remote = FTBSRemote(
            FTBSRemote.Output(
                buyDisabled = isVisibleDisabled(0),
                sellDisabled = isVisibleDisabled(1)
            )
        )
        return ChartIndicatorSetting(ftbs = remote)
    }
}
