/*
 * Draws all child plotters at the same position in array order, and forwards theme and refresh
 * calls to each of them.
 */
package sp.dralatro.chart.plotter

import android.graphics.Canvas

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.theme.Theme

/**
 * 在同一位置依次绘制所有子plotter
 */
@Hide
internal class GroupPlotter(chartContext: ChartContext, name: String, private val plotters: Array<ChartPlotter>) : ChartPlotter(chartContext, name) {


    override fun draw(canvas: Canvas) {
        plotters.forEach {
            it.draw(canvas)
        }
    }

    /**
     * 所有子plotter都会收到点击，任一处理即返回true
     */
    override fun handleClick(dsName: String, x: Int, y: Int, tag: String): Boolean {
        // map runs before any, so every child receives the click even after one of them has
        // returned true.
        return plotters.map { it.handleClick(dsName, x, y, tag) }.any { it }
    }


    override fun applyTheme(theme: Theme?) {
        plotters.forEach {
            it.applyTheme(theme)
        }
    }

    override fun refresh() {
        plotters.forEach {
            it.refresh()
        }
    }

}
