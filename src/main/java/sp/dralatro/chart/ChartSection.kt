package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * Holds the chart's panels stacked top to bottom, each a plot area with its value-axis strip on
 * the right, heights shared by weight, and the time axis across the bottom.
 */
@Hide
class ChartSection(name: String) : ChartFrame(name) {
    private class Row(val plot: Area, val axis: Area, val weight: Int)

    private val rows = ArrayList<Row>()
    private var timeArea: Area? = null
    var axisWidth: Int = 0
    var timeHeight: Int = 0

    fun addPanel(plot: Area, axis: Area, weight: Int) {
        rows.add(Row(plot, axis, weight))
        addArea(plot)
        addArea(axis)
    }

    fun setTimeArea(area: Area) {
        timeArea = area
        addArea(area)
    }

    override fun layoutAreas(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {
        val plotRight = maxOf(left, right - axisWidth)
        val time = timeArea
        val rowsBottom = if (time != null) bottom - timeHeight else bottom
        time?.layout(left, rowsBottom, plotRight, bottom, changed)
        val total = rows.sumOf { maxOf(it.weight, 0) }
        val height = maxOf(rowsBottom - top, 0)
        var y = top
        var used = 0
        for (row in rows) {
            used += maxOf(row.weight, 0)
            val next = if (total == 0) y else top + (height.toLong() * used / total).toInt()
            row.plot.layout(left, y, plotRight, next, changed)
            row.axis.layout(plotRight, y, right, next, changed)
            y = next
        }
    }
}
