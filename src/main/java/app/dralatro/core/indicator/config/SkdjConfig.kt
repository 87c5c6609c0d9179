package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * SKDJ 慢速随机指标: 0 is the stochastic window, 1 smooths it into K and 2 smooths K again into D.
 */
class SkdjConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("skdj")
    }

    override fun getType(): Int {
        return 18
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("N", 1..90, 9),
            IndicatorParameter("MID1", 1..30, 3),
            IndicatorParameter("MID2", 1..30, 3)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("K"),
            VisibleElement("D")
        )
    }

    /**
     * Indices follow the onCreateParams order: cc feeds N, mac1 feeds MID1 and mac2 feeds MID2.
     * Visibility indices 0 and 1 are K and D.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val skdjRemote = indicConf.skdj ?: return
        skdjRemote.input?.let { input ->
            applyParamValue(0, input.cc)
            applyParamValue(1, input.mac1)
            applyParamValue(2, input.mac2)
        }
        skdjRemote.output?.let { output ->
            applyVisibility(0, output.kDisabled)
            applyVisibility(1, output.dDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = SkdjRemote.Input(
            cc = getParamValue(0),
            mac1 = getParamValue(1),
            mac2 = getParamValue(2),
        )

        val output = SkdjRemote.Output(
            dDisabled = isVisibleDisabled(1),
            kDisabled = isVisibleDisabled(0),
        )

        return ChartIndicatorSetting(skdj = SkdjRemote(input = input, output = output))
    }
}
