package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * ALLIGATOR 鳄鱼线: indices 0 to 2 are the periods of the jaw, teeth and lips (颚线/齿线/唇线), 3 to 5
 * the forward shifts paired with them in the same order.
 */
class AlligatorConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("alligator")
    }

    override fun getType(): Int {
        return 7
    }

    override fun isMain(): Boolean {
        return true
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("JAW", 1..1000, 13),
            IndicatorParameter("TEETH", 1..1000, 8),
            IndicatorParameter("LIPS", 1..1000, 5),
            IndicatorParameter("JAW_OFFSET", 0..1000, 8),
            IndicatorParameter("TEETH_OFFSET", 0..1000, 5),
            IndicatorParameter("LIPS_OFFSET", 0..1000, 3)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("JAW"),
            VisibleElement("TEETH"),
            VisibleElement("LIPS")
        )
    }
}
