/*
 * Draws time labels along the area's center line, each with a short tick down from the area's top.
 * The bar spacing is taken from the first two items. Intraday data gets the smallest preset
 * interval whose labels fit, with labels at whole-day and interval boundaries in UTC+8. Other data
 * is labeled only on the first day of a month or year. Labels closer than labelSpacing to the
 * previously drawn label are skipped.
 */
package sp.dralatro.core.parallel

import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.PaintFactory
import sp.dralatro.theme.Theme
import sp.dralatro.util.NumberFormatUtil

@Hide
internal class TimeAxisLayer(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val labelPaint: Paint
    private val gridPaint: Paint
    private val labelBaselineOffset: Float
    private val labelSpacing: Float
    private val tickLength: Float

    init {
        labelPaint = PaintFactory.createPaint(true).apply {
            textAlign = Paint.Align.CENTER
            textSize = NumberFormatUtil.toPixels(9.0F, TypedValue.COMPLEX_UNIT_SP)
        }
        val metrics = labelPaint.fontMetrics
        labelBaselineOffset = -(ceil(metrics.bottom - metrics.top) / 2) - metrics.top
        // Minimum distance between label centers: the width of a sample "0000-00" string plus 16
        // dp.
        labelSpacing = labelPaint.measureText("0000-00") + NumberFormatUtil.toPixels(16F, TypedValue.COMPLEX_UNIT_DIP)
        gridPaint = Paint().apply { style = Paint.Style.STROKE }
        tickLength = NumberFormatUtil.toPixels(4F, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun draw(canvas: Canvas) {
        val area = chartContext.chartManager.getArea(areaName) ?: return
        val timeline = chartContext.chartManager.getTimeline(chartName) ?: return
        // Only draw when the main chart's data provider exists
        chartContext.chartManager.getDataProvider(chartName + ".main.m") ?: return
        val dataSource = chartContext.chartManager.getDataSource(chartName) ?: return
        val dataItems = dataSource.items.takeIf { it.size >= 2 } ?: return
        val begin = timeline.beginIndex
        val end = timeline.endIndex
        if (end <= begin) {
            return
        }
        val rectWidth = timeline.columnWidth
        // The first two items must have distinct times in order; equal times make the modulo below
        // divide by zero.
        val interval = dataItems[1].time - dataItems[0].time
        // Picks the smallest preset that is a whole multiple of the bar interval and spans more
        // than labelSpacing pixels. E.g. 1-minute bars 10 px wide with 60 px spacing reject 5
        // minutes (50 px) and choose 10 minutes (100 px). No match, as for daily bars narrower
        // than labelSpacing, leaves null.
        val tickInterval = intervals.firstOrNull {
            it >= interval && it % interval == 0L && it / interval * rectWidth > labelSpacing
        }
        val y = area.centerY + labelBaselineOffset
        val centerOffset = rectWidth / 2F
        var lastX = -labelSpacing
        var tx: Float
        val top: Float = area.top
        val tickEndY = top + tickLength
        for (i in begin..<end) {
            val dataItem = dataItems.getOrNull(i) ?: continue
            val time = dataItem.time

            // shifted to UTC+8
            val realTime = time + 28800000L

            // Without a tick interval the date is read in the device's default time zone: January
            // 1 gets a year label, the first of any other month a year-month label, and other days
            // none.
            val format = if (tickInterval == null) {
                val calendar = Calendar.getInstance()
                calendar.time = Date(time)
                when (calendar.get(Calendar.DATE)) {
                    1 -> when (calendar.get(Calendar.MONTH)) {
                        0 -> yearFormat
                        else -> yearMonthFormat
                    }

                    else -> null
                }
            } else when {
                // Midnight in UTC+8 gets a month-day label; other multiples of the tick interval
                // get an hour-minute label.
                realTime % 86400000L == 0L -> {
                    monthDayFormat
                }
                realTime % tickInterval == 0L -> {
                    hourMinuteFormat
                }
                else -> {
                    null
                }
            }

            if (format != null) {
                tx = (i - begin) * rectWidth + centerOffset
                // A label that would crowd the previous one is skipped. Starting lastX at
                // -labelSpacing lets the first label at tx >= 0 through.
                if (tx - lastX < labelSpacing) {
                    continue
                }
                lastX = tx
                // lastX equals tx here, so this draws a vertical tick of tickLength down from the
                // top.
                canvas.drawLine(lastX, top, tx, tickEndY, gridPaint)
                canvas.drawText(format.format(Date(time)), lastX, y, labelPaint)
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        labelPaint.color = theme.getTextColor(Theme.TEXT_TIMELINE_TICK)
        gridPaint.color = theme.getGridColor(Theme.GRID_TIMELINE_TICK)
    }

    override fun refresh() {

    }

    companion object {
        /**
         * These shared SimpleDateFormat instances format in the default time zone.
         */
        private val yearFormat = SimpleDateFormat("yyyy")
        private val yearMonthFormat = SimpleDateFormat("yyyy-MM")
        private val monthDayFormat = SimpleDateFormat("MM-dd")
        private val hourMinuteFormat = SimpleDateFormat("HH:mm")

        // 5, 10, 15, 30 minutes; 1, 2, 3, 6, 12 hours; 1 day
        private val intervals = listOf(
            300000L,
            600000L,
            900000L,
            1800000L,
            3600000L,
            7200000L,
            10800000L,
            21600000L,
            43200000L,
            86400000L
        )
    }
}
