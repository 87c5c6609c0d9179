/*
 * Draws one dashed horizontal line across the plot area for each fixed value it is given, with
 * each line colored from the theme by its index. Every value has its own paint, so applyTheme and
 * draw address values and paints by the same position. draw maps each value to a pixel row through
 * the binding's range and reuses a single Path. A line is drawn only when its value lies strictly
 * between the visible min and max.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.ChartBinding
import sp.dralatro.theme.Theme

/**
 * 横向直线绘制器
 */
@Hide
class HorizontalLinePlotter(values: DoubleArray, chartContext: ChartContext, name: String): ChartPlotter(chartContext, name) {

    private val path = Path()
    private val layer = ChartBinding(chartContext.chartManager, this)
    private val valueCount = values.size
    private val paints = Array(valueCount) { createDashPaint() }
    private val values = values

    override val plotterState: ChartBinding
        get() = layer

    override fun refresh() {

    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        // Color keys end with the value's index, so the third line reads
        // value_indicator_line_color_2.
        paints.forEachIndexed { index, paint ->
            paint.color = theme.getColor("value_indicator_line_color_$index")
        }
    }

    override fun draw(canvas: Canvas) {
        // 绘制条件：取值区间与area绘制区存在
        val range = layer.range ?: return
        val area = layer.area ?: return
        for (i in 0 until valueCount) {
            val pixelRaw = range.valueToPixelRaw(values[i])
            // Resetting the shared path for each value keeps earlier lines out of this paint's
            // drawPath call.
            path.reset()
            path.moveTo(area.left, (pixelRaw))
            path.lineTo(area.right, (pixelRaw))
            // 当可视取值范围满足要求时才绘制
            if (range.max > values[i] && range.min < values[i])
                // A value exactly equal to min or max fails the strict comparison and is not
                // drawn.
                canvas.drawPath(path, paints[i])
        }
    }

    companion object {
        /**
         * 创建虚线画笔
         *
         */
        @JvmStatic
        fun createDashPaint(): Paint {
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            // Intervals alternate a 3dp dash with a 2dp gap, both converted to pixels.
            paint.pathEffect = DashPathEffect(floatArrayOf(Dimensions.dipToPx(3f), Dimensions.dipToPx(2f)), 0f)
            return paint
        }
    }

}
