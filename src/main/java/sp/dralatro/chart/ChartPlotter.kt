/*
 * Base class for chart layers: subclasses supply draw and applyTheme and may override the index,
 * layer, click, refresh and release hooks. Each plotter carries a binding built from the context's
 * data store, a visibility flag, and an optional data provider of its own.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.core.ChartBinding
import sp.dralatro.theme.Theme

@Hide
abstract class ChartPlotter(
    val chartContext: ChartContext,
    name: String
) : SeriesName(name) {

    /**
     * Built at construction with this plotter passed in; open so subclasses can replace it.
     */
    open val plotterState: ChartBinding = ChartBinding(chartContext.getDataStore(), this)

    private var visible: Boolean = false

    private var dataProvider: DataProvider? = null

    open fun getDefaultIndex(): Int = -1

    open fun getLayerIndex(): Int = 0

    /** 未指定层级(0)时返回默认索引,否则返回 0。 */
    fun resolveLayerIndex(): Int {
        if (getLayerIndex() == 0) return getDefaultIndex()
        return 0
    }

    abstract fun draw(canvas: Canvas)

    abstract fun applyTheme(theme: Theme?)

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible(): Boolean = visible

    fun setDataProvider(dataProvider: DataProvider?) {
        this.dataProvider = dataProvider
    }

    /**
     * A provider set through setDataProvider takes precedence; when it is null, the binding's
     * provider is used.
     */
    fun getEffectiveDataProvider(): DataProvider? =
        dataProvider ?: plotterState.dataProvider

    open fun handleClick(
        dataSourceName: String,
        touchX: Int,
        touchY: Int,
        tag: String
    ): Boolean = false

    open fun refresh() {}

    open fun release() {}
}
