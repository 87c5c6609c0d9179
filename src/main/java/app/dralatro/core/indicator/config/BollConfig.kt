package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * BOLL 布林线: 0 is the period N of the mid line; 1 is the band width, read as floatValue and
 * kept to two decimals.
 */
class BollConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("boll")
    }

    override fun getType(): Int {
        return 3
    }

    override fun isMain(): Boolean {
        return true
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("MID", 0..120, 20),
            IndicatorParameter("BOLL_BAND_WIDTH", 0..50, 2, 2)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("BOLL"),
            VisibleElement("UB"),
            VisibleElement("LB")
        )
    }

    /**
     * cc feeds N at index 0 and sd the band width at index 1, both as text; the flags map boll to
     * the mid line (0), ub to the upper (1) and lb to the lower (2).
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.boll?.also {
            it.input?.also {
                applyParamValue(0, it.cc?.toIntOrNull())
                applyFloatParam(it.sd)
            }
            it.output?.also {
                applyVisibility(0, it.bollDisabled)
                applyVisibility(1, it.ubDisabled)
                applyVisibility(2, it.lbDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = BollRemote.Input(
                cc = getParamValue(0).toString(),
                sd = getFloatParamText(),
        )
        val output = BollRemote.Output(
                bollDisabled = isVisibleDisabled(0),
                ubDisabled = isVisibleDisabled(1),
                lbDisabled = isVisibleDisabled(2),
        )
        return ChartIndicatorSetting(boll = BollRemote(input = input, output = output))
    }
}
