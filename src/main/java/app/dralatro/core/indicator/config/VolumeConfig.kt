package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * 成交量: each slot is a moving average of the volume, labelled MAVOL plus its period.
 */
class VolumeConfig : MatchedIndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("volume")
    }

    override fun getType(): Int {
        return 11
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun createMatchedElements(): Array<MatchedElement> {
        return arrayOf(
            MatchedElement("MAVOL1", 0..1000, 5, true),
            MatchedElement("MAVOL2", 0..1000, 10, true),
        )
    }
}
