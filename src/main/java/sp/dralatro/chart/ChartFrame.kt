/*
 * Keeps an ordered list of child areas and hands layout down to them. onLayout passes the frame's
 * own bounds to layoutAreas, which places nothing here and is left for subclasses. Drawing only
 * calls drawDividers, which is also empty by default.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/** An area that holds areas. */
@Hide
open class ChartFrame(name: String) : Area(name) {
    private val children = ArrayList<Area>()
    val areas: List<Area> get() = children

    fun addArea(area: Area) { children.add(area) }

    override fun onLayout(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {
        layoutAreas(left, top, right, bottom, changed)
    }

    open fun layoutAreas(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {}

    override fun layoutChildren(manager: ChartManager, width: Int, height: Int) {
        super.layoutChildren(manager, width, height)
        // Each child is sized with the frame's measuredWidth and measuredHeight, not the width and
        // height passed in, after the frame's own pass has run.
        for (area in children) area.layoutChildren(manager, measuredWidth, measuredHeight)
    }

    open fun drawDividers(canvas: Canvas) {}

    override fun draw(canvas: Canvas) {
        drawDividers(canvas)
    }

    override fun applyTheme(theme: Theme?) {}
}
