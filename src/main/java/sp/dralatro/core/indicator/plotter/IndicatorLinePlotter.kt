package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.PaintFactory
import sp.dralatro.chart.Timeline
import sp.dralatro.core.indicator.provider.IndicatorProvider
import sp.dralatro.theme.Theme

/**
 * 指标折线绘制器: 把 provider 的每条可见数据画成一条折线, 点位于每根K线的中间
 *
 * The provider is the one registered under this plotter's name; the range and timeline are taken
 * by subtype and type, as MacdPlotter does. With dots set, each value is drawn as a small circle
 * in the SAR colour instead.
 */
@Hide
class IndicatorLinePlotter(
    chartContext: ChartContext,
    name: String,
    private val dots: Boolean = false
) : ChartPlotter(chartContext, name) {

    private var timeline: Timeline? = null
    private var range: ChartRange? = null
    private var provider: IndicatorProvider? = null
    private var paints: List<Paint> = emptyList()

    /**
     * References are taken here only, so draw returns early until a theme has been applied. Line
     * colours follow the legend's: MA, EMA and BOLL have their own sets, the rest use the
     * accessory colours.
     */
    override fun applyTheme(theme: Theme?) {
        theme ?: return
        val manager = chartContext.chartManager
        timeline = manager.getTimeline(type)
        range = manager.getRange(subtype)
        val provider = manager.getDataProvider(name) as? IndicatorProvider ?: return
        this.provider = provider
        val configName = provider.config.getName()
        paints = List(provider.visibleCount) {
            PaintFactory.createPaint(true).apply {
                style = if (dots) Paint.Style.FILL else Paint.Style.STROKE
                strokeWidth = 2f
                color = when {
                    dots -> theme.sarColor
                    configName == "MA" -> theme.getMAColor(it)
                    configName == "EMA" -> theme.getEMAColor(it)
                    configName == "BOLL" -> theme.getBOLLColor(it)
                    else -> theme.getAccessoryColor(it)
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val timeline = timeline ?: return
        val range = range ?: return
        val provider = provider ?: return
        if (range.span == 0.0) {
            return
        }
        val barWidth = timeline.barWidth().toFloat()
        val start = timeline.startIndex()
        val end = timeline.endIndex()
        provider.data.forEachIndexed { series, values ->
            if (values.isEmpty() || !provider.config.visibleItems[series].visible) {
                return@forEachIndexed
            }
            val paint = paints.getOrNull(series) ?: return@forEachIndexed
            var x = barWidth / 2 - timeline.offset()
            // NaN marks a gap: the line restarts at the next value.
            var lastY = Float.NaN
            for (i in start until end) {
                val at = if (provider.timeBased) provider.timestamps.indexOf(timeline.getTimestamp(i)) else i
                val value = values.getOrNull(at) ?: Double.NaN
                if (value.isNaN()) {
                    lastY = Float.NaN
                } else {
                    val y = range.valueToPixelRaw(value)
                    if (dots) {
                        canvas.drawCircle(x, y, barWidth / 6, paint)
                    } else if (!lastY.isNaN()) {
                        canvas.drawLine(x - barWidth, lastY, x, y, paint)
                    }
                    lastY = y
                }
                x += barWidth
            }
        }
    }

    override fun refresh() {
    }
}
