package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * BIAS 乖离率: line i takes period i. The provider does not skip a period of 0, so the range starts at 1.
 */
class BiasConfig : MatchedIndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("bias")
    }

    override fun getType(): Int {
        return 16
    }

    override fun isMain(): Boolean {
        return false
    }

    override fun createMatchedElements(): Array<MatchedElement> {
        return arrayOf(
            MatchedElement("BIAS1", 1..100, 6, true),
            MatchedElement("BIAS2", 1..100, 12, true),
            MatchedElement("BIAS3", 1..100, 24, true),
        )
    }
}
