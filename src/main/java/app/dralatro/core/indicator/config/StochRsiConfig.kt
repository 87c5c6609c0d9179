package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * STOCH_RSI: 0 is the RSI length, 1 the stochastic window, 2 the smoothing of line 0 (K) and 3 the
 * second smoothing, of K, that gives line 1 (D).
 */
class StochRsiConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("stoch_rsi")
    }

    override fun getType(): Int {
        return 4
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("RSI", 1..100, 14),
            IndicatorParameter("STOCH", 1..100, 14),
            IndicatorParameter("K", 1..100, 3),
            IndicatorParameter("D", 1..100, 3)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("K"),
            VisibleElement("D")
        )
    }
}
