package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Rect
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/**
 * A named rectangle of the chart. [width]/[height] are the requested size (0 = whatever the parent
 * gives), the bounds are set by [layout].
 */
@Hide
open class Area(name: String) : SeriesName(name) {
    enum class DockStyle { Left, Right, Top, Bottom, Fill }

    /** Panel: a chart panel; Range: the value-axis strip of a panel; Timeline: the time axis. */
    enum class AreaPart { Panel, Range, Timeline }

    private var dock: DockStyle = DockStyle.Fill
    val dockStyle: DockStyle get() = dock
    var part: AreaPart = AreaPart.Panel

    val bounds = Rect()
    var width: Int = 0
        protected set
    var height: Int = 0
        protected set
    var measuredWidth: Int = 0
        protected set
    var measuredHeight: Int = 0
        protected set

    fun setDockStyle(style: DockStyle) { dock = style }

    /** Requests a size; 0 leaves that side to the parent. */
    open fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    val left: Float get() = bounds.left.toFloat()
    val top: Float get() = bounds.top.toFloat()
    val right: Float get() = bounds.right.toFloat()
    val bottom: Float get() = bounds.bottom.toFloat()
    fun left(): Int = bounds.left
    fun top(): Int = bounds.top
    fun right(): Int = bounds.right
    fun bottom(): Int = bounds.bottom
    val leftEdge: Int get() = bounds.left
    val topEdge: Int get() = bounds.top
    val rightEdge: Int get() = bounds.right
    val bottomEdge: Int get() = bounds.bottom
    val centerX: Float get() = bounds.exactCenterX()
    val centerY: Float get() = bounds.exactCenterY()

    /** A fresh copy of the bounds, free to change. */
    fun rect(): Rect = Rect(bounds)

    fun layout(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {
        bounds.set(left, top, right, bottom)
        onLayout(left, top, right, bottom, changed)
    }

    protected open fun onLayout(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {}

    /** Measures this area in the space given; by default it takes its requested size or all. */
    open fun layoutChildren(manager: ChartManager, width: Int, height: Int) {
        measuredWidth = if (this.width > 0) minOf(this.width, width) else width
        measuredHeight = if (this.height > 0) minOf(this.height, height) else height
    }

    open fun draw(canvas: Canvas) {}

    open fun applyTheme(theme: Theme?) {}
}
