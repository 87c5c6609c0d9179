package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.PaintFactory
import sp.dralatro.chart.Timeline
import sp.dralatro.config.ColumnarPaintType
import sp.dralatro.core.indicator.provider.IndicatorProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.drawRectBetween

/**
 * 柱状指标绘制基类: 每个可见位置画一根从 0 轴到数值的柱子
 *
 * The provider is the one registered under this plotter's name; the range and timeline are taken
 * by subtype and type, as MacdPlotter does.
 */
@Hide
abstract class IndicatorPlotterBase(
    chartContext: ChartContext,
    name: String,
    private val columnarPaintType: ColumnarPaintType
) : ChartPlotter(chartContext, name) {

    var paints: Array<Paint> = arrayOf(PaintFactory.createPaint(false), PaintFactory.createPaint(false))

    var indicatorProvider: IndicatorProvider? = null

    private var timeline: Timeline? = null
    private var range: ChartRange? = null

    abstract fun drawColumns(canvas: Canvas)

    /**
     * References are taken here only, so draw returns early until a theme has been applied.
     */
    override fun applyTheme(theme: Theme?) {
        theme ?: return
        val manager = chartContext.chartManager
        timeline = manager.getTimeline(type)
        range = manager.getRange(subtype)
        indicatorProvider = manager.getDataProvider(name) as? IndicatorProvider
    }

    override fun draw(canvas: Canvas) {
        drawColumns(canvas)
    }

    override fun refresh() {
    }

    /**
     * One bar per visible slot from the zero line to the value: a box two thirds of the slot wide
     * for COLUMN, a line at the slot middle for STICK. Time-based providers are matched by the
     * slot's timestamp; slots without a value are skipped.
     */
    fun drawBars(canvas: Canvas, paint: Paint, values: DoubleArray, timestamps: Array<Long>) {
        val timeline = timeline ?: return
        val range = range ?: return
        val provider = indicatorProvider ?: return
        if (range.span == 0.0) {
            return
        }
        val barWidth = timeline.barWidth().toFloat()
        val halfBox = barWidth / 3
        val zeroY = range.valueToPixelRaw(0.0)
        var x = barWidth / 2 - timeline.offset()
        for (i in timeline.startIndex() until timeline.endIndex()) {
            val at = if (provider.timeBased) timestamps.indexOf(timeline.getTimestamp(i)) else i
            val value = values.getOrNull(at) ?: Double.NaN
            if (!value.isNaN()) {
                val y = range.valueToPixelRaw(value)
                if (columnarPaintType == ColumnarPaintType.COLUMN) {
                    canvas.drawRectBetween(x - halfBox, y, x + halfBox, zeroY, paint)
                } else {
                    canvas.drawLine(x, y, x, zeroY, paint)
                }
            }
            x += barWidth
        }
    }

    /**
     * Draws every visible series, values at or above zero with paints[0] and below zero with
     * paints[1].
     */
    protected fun drawSignedSeries(canvas: Canvas) {
        val provider = indicatorProvider ?: return
        provider.data.forEachIndexed { index, series ->
            if (series.isEmpty() || !provider.config.visibleItems[index].visible) {
                return@forEachIndexed
            }
            val positive = DoubleArray(series.size) { if (series[it] >= 0) series[it] else Double.NaN }
            val negative = DoubleArray(series.size) { if (series[it] < 0) series[it] else Double.NaN }
            drawBars(canvas, paints[0], positive, provider.timestamps)
            drawBars(canvas, paints[1], negative, provider.timestamps)
        }
    }

    protected fun signedPaints(theme: Theme): Array<Paint> = arrayOf(
        PaintFactory.createPaint(false).apply {
            style = Paint.Style.FILL
            color = theme.positiveColor
            strokeWidth = 2f
        },
        PaintFactory.createPaint(false).apply {
            style = Paint.Style.FILL
            color = theme.negativeColor
            strokeWidth = 2f
        }
    )
}
