/*
 * Holds indicator template settings for the whole process. The two name lists are replaced
 * wholesale by the fill calls and exposed read-only within the module, next to a time-share flag
 * and a timeline scale.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Api
import sp.dralatro.core.KLineManager

/**
 * 用于保存指标模板设置
 */
@Api
object TemplateSettings {

    private val indicatorNameList: MutableList<String> = arrayListOf()
    private val mainIndicatorNameList: MutableList<String> = arrayListOf()

    /**
     * Returns the backing list itself, so a later fill shows through any reference a caller kept.
     */
    internal val indicatorNames: List<String>
        get() = indicatorNameList

    internal val mainIndicatorNames: List<String>
        get() = mainIndicatorNameList

    var isTimeShareEnabled: Boolean = true

    /**
     * Taken from the manager's scale once, when the object is first used.
     */
    var timelineScale: Float = KLineManager.getInstance().scaleValue

    internal fun fillIndicators(indicators: List<String>) {
        indicatorNameList.clear()
        indicatorNameList.addAll(indicators)
    }

    internal fun fillMainIndicators(indicators: List<String>) {
        mainIndicatorNameList.clear()
        mainIndicatorNameList.addAll(indicators)
    }
}
