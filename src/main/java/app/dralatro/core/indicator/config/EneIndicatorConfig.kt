/*
 * Holds ENE settings for the main chart: three integer parameters N, M1 and M2, each allowed
 * 0..1000 with defaults 10, 11 and 9, and three visible lines MID, UP and LOW. Remote settings
 * arrive and leave through the ene field of ChartIndicatorSetting, where parameters travel as cc1
 * to cc3 and lines as disabled flags.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * ENE指标参数配置类
 *
 * 可配置参数：
 * - 参数0-N(上下轨)：0-1000，默认10
 * - 参数1-M1(上轨)：0-1000，默认11
 * - 参数2-M2(下轨)：0-1000，默认9
 */

class EneIndicatorConfig : IndicatorConfig() {

    override fun getType(): Int {
        return 5
    }

    override fun getName(): String {
        return KlineTool.getConfigName("ene")
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        // The order here fixes the indices used by applyParamValue and getParamValue: 0 is N, 1 is
        // M1, 2 is M2, so cc1 maps to N and cc3 to M2.
        return arrayOf(
            IndicatorParameter("N", 0..1000, 10),
            IndicatorParameter("M1", 0..1000, 11),
            IndicatorParameter("M2", 0..1000, 9)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("MID"),
            VisibleElement("UP"),
            VisibleElement("LOW")
        )
    }

    override fun isMain(): Boolean {
        return true
    }

    /**
     * 从ChartIndicatorSetting解析配置
     * ENE remote 用 cc1/cc2/cc3
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val remote = indicConf.ene ?: return
        // Without an input block the parameters keep their current values; output is handled on
        // its own, so a remote may update only parameters or only line visibility.
        remote.input?.let {
            applyParamValue(0, it.cc1)
            applyParamValue(1, it.cc2)
            applyParamValue(2, it.cc3)
        }
        remote.output?.let { out ->
            applyVisibility(0, out.midDisabled)
            applyVisibility(1, out.upperDisabled)
            applyVisibility(2, out.lowerDisabled)
        }
    }

    /**
     * 转换为ChartIndicatorSetting（类型安全的Remote）
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val remote = ENERemote(
            ENERemote.Input(
                cc1 = getParamValue(0),
                cc2 = getParamValue(1),
                cc3 = getParamValue(2)
            ),
            ENERemote.Output(
                midDisabled = isVisibleDisabled(0),
                upperDisabled = isVisibleDisabled(1),
                lowerDisabled = isVisibleDisabled(2)
            )
        )
        return ChartIndicatorSetting(ene = remote)
    }
}
