package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.PaintFactory
import sp.dralatro.config.ColumnarPaintType
import sp.dralatro.theme.Theme

/**
 * Used to render histograms of indicators
 * Draws the first three data series as histograms; the first two are stacked when both are visible
 *
 * @param chartContext [ChartContext]
 * @param name name
 * @param columnarPaintType [ColumnarPaintType]
 */
@Hide
class ColumnarStackPlotter(
    chartContext: ChartContext,
    name: String,
    columnarPaintType: ColumnarPaintType
): IndicatorPlotterBase(chartContext, name, columnarPaintType) {

    /**
     * A null theme returns early and keeps the current paints. Paints 0, 1 and 2 pair with data
     * series 0, 1 and 2 in drawColumns.
     */
    override fun applyTheme(theme: Theme?) {
        theme ?: return
        super.applyTheme(theme)
        // Histogram color
        paints = arrayOf(
            PaintFactory.createPaint(false).apply {
                style = Paint.Style.FILL
                color = theme.negativeColor
                strokeWidth = 2f
            },
            PaintFactory.createPaint(false).apply {
                style = Paint.Style.FILL
                color = theme.positiveColor
                strokeWidth = 2f
            },
            PaintFactory.createPaint(false).apply {
                style = Paint.Style.FILL
                color = theme.transparentColor
                strokeWidth = 2f
            }
        )
    }

    override fun drawColumns(canvas: Canvas) {
        val indicatorProvider = indicatorProvider ?: return
        // Get the timestamps
        val timestamps = indicatorProvider.timestamps
        // Get the indicator data corresponding to the histogram
        val upperData = indicatorProvider.data.getOrNull(0) ?: return
        // If any of the three series is missing, nothing is drawn at all, including the visible
        // ones.
        val lowerData = indicatorProvider.data.getOrNull(1) ?: return
        val otherData = indicatorProvider.data.getOrNull(2) ?: return
        // Set the brush line width
        paints[0].strokeWidth = 2f
        paints[1].strokeWidth = 2f
        // Get each indicator display state
        // Used to judge whether the two indicator histograms need to be stacked when drawing
        val visibleUpper = indicatorProvider.config.visibleItems[0].visible
        val visibleLower = indicatorProvider.config.visibleItems[1].visible
        if (visibleUpper) {
            // Whether to stack the two histograms
            if (visibleLower) {
                // The stacked bar reaches lower plus upper and is drawn first so the upper bar
                // covers its base. With upper 3 and lower 2 the bar reaches 5 and the top 2 stays
                // visible. A missing upper value counts as 0.
                drawBars(canvas, paints[1], lowerData.mapIndexed { index, data -> data + (upperData.getOrNull(index) ?: 0.0) }.toDoubleArray(), timestamps)
            }
            // Drawn after the stacked bar so it sits on top.
            drawBars(canvas, paints[0], upperData, timestamps)
        } else {
            if (visibleLower) {
                drawBars(canvas, paints[1], lowerData, timestamps)
            }
        }
        // Draw the third histogram
        drawBars(canvas, paints[2], otherData, timestamps)
    }
}
