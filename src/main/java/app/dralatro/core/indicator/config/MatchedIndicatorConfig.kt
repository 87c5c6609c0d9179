/*
 * Base for indicator configs built from a list of matched elements. Each element gives one
 * parameter and one visible element, in the same order. Subclasses supply the elements and may
 * append extra parameters after them.
 */
package app.dralatro.core.indicator.config

abstract class MatchedIndicatorConfig : IndicatorConfig() {

    /**
     * Built once, on first access, so createMatchedElements runs a single time per instance.
     */
    private val matchedElements by lazy {
        createMatchedElements()
    }

    /**
     * 匹配指标的数量
     */
    override fun getMatchCount(): Int {
        return matchedElements.size
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        val parameters = mutableListOf<IndicatorParameter>()

        // 创建匹配指标的参数
        matchedElements.forEach { element ->
            parameters.add(IndicatorParameter(element.name, element.range, element.default))
        }

        // 添加额外参数
        parameters.addAll(createExtraParams())

        return parameters.toTypedArray()
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return matchedElements.map {
            VisibleElement(it.name, it.visible)
        }.toTypedArray()
    }

    override fun match(): Boolean {
        return true
    }

    // 子类实现，返回匹配指标元素数组
    abstract fun createMatchedElements(): Array<MatchedElement>

    // 创建额外的指标参数
    open fun createExtraParams(): Array<IndicatorParameter> {
        return emptyArray()
    }

    data class MatchedElement(
        val name: String,
        val range: IntRange,
        val default: Int,
        val visible: Boolean
    )
}
