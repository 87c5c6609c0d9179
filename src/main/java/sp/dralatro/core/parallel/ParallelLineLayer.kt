/*
 * Draws the parallel chart: an optional dashed zero line across the area, then one polyline per
 * series of ParallelDataProvider over the timeline's visible columns. Each series takes its color
 * from the theme by its index, so series order in the provider decides the colors. applyTheme must
 * run for the theme to be stored. Nothing is drawn unless the provider registered under
 * dataProviderName is a ParallelDataProvider.
 */
package sp.dralatro.core.parallel

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.theme.Theme

@Hide
class ParallelLineLayer(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val path = Path()
    private val linePaint: Paint
    private val dashPaint: Paint
    /**
     * Kept from applyTheme so draw can pick a per-series color; while it is null, every series
     * keeps the last color set on linePaint.
     */
    var theme: Theme? = null

    private var showBaseline = true

    init {
        val lineWidth = Dimensions.dipToPx(1)
        linePaint = createLinePaint(lineWidth)
        dashPaint = createDashPaint(lineWidth)
    }

    override fun draw(canvas: Canvas) {
        val area = chartContext.chartManager.getArea(areaName) ?: return
        val timeline = chartContext.chartManager.getTimeline(chartName) ?: return
        val range = chartContext.chartManager.getRange(areaName) ?: return
        val dataProvider = chartContext.chartManager.getDataProvider(dataProviderName)

        if (dataProvider !is ParallelDataProvider) {
            return
        }

        // 绘制0轴
        if (showBaseline) {
            val baseline = range.valueToPixelRaw(0.0)
            path.reset()
            path.moveTo(area.left, baseline)
            path.lineTo(area.right, baseline)
            canvas.drawPath(path, dashPaint)
        }

        // 对于多个数据，线条颜色要区分开
        val dataItemLists = dataProvider.seriesLists
        val begIndex = timeline.beginIndex
        val endIndex = timeline.endIndex
        val rectWidth = timeline.columnWidth
        val offset = timeline.offset
        if (dataItemLists.isNotEmpty()) {
            var prevX: Float
            var prevY: Float
            var y: Float
            val currentTheme = theme
            repeat(dataItemLists.size) { index ->
                val dataItemList = dataItemLists[index]?.takeIf { it.isNotEmpty() } ?: return@repeat

                currentTheme?.let {
                    linePaint.color = it.getParallelLineColor(index)
                }

                // A series without a value at the first visible index is not drawn
                val firstValue = dataItemList.getOrNull(begIndex) ?: return@repeat
                // X starts at the center of the first visible column, shifted by the scroll
                // offset; e.g. a columnWidth of 10 and an offset of 3 give 2.
                var left = (rectWidth / 2 - offset).toFloat()
                prevY = range.valueToPixelRaw(firstValue)
                if (endIndex > begIndex) {
                    prevX = left
                    // The first pass draws from the first value to itself at the same x. Each
                    // later column adds a segment from the previous point, and x advances by
                    // columnWidth for each drawn value.
                    for (i in begIndex..<endIndex) {
                        val value = dataItemList.getOrNull(i) ?: continue
                        y = range.valueToPixelRaw(value)
                        canvas.drawLine(prevX, prevY, left, y, linePaint)
                        prevY = y
                        prevX = left
                        left += rectWidth
                    }
                }
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        this.theme = theme
        theme?.let {
            linePaint.color = it.emLineColor
            dashPaint.color = it.parallelSelectionColor
        }
    }

    override fun refresh() {

    }

    private fun createLinePaint(size: Int): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = size.toFloat()
            isAntiAlias = true
        }
    }

    private fun createDashPaint(size: Int): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            // The dashed baseline is half the line width, with dashes and gaps of 4 dp each.
            strokeWidth = size.toFloat() / 2
            val interval = Dimensions.dipToPx(4).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(interval, interval), 0F)
        }
    }

    fun setShowBaseline(show: Boolean) {
        this.showBaseline = show
    }


}
