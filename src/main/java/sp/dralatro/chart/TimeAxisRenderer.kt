/*
 * Draws a tick mark and a time label along the time-axis area for each entry of the manager's
 * timeline range. applyTheme stores the chart manager and sets up the paints. draw does nothing
 * until applyTheme has run with a non-null theme. Each label is formatted in the device's default
 * time zone, centered on its entry's x and vertically centered in the area using labelOffset.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import java.util.Date
import java.util.TimeZone
import kotlin.math.ceil
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme
import sp.dralatro.util.RendererUtils

@Hide
internal class TimeAxisRenderer(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext, name) {
    private var manager: ChartManager? = null
    private var labelPaint = Paint()
    private var gridPaint = Paint()
    private var labelOffset = 0F
    private var tickLength = 0F

    init {
        labelPaint.textSize = RendererUtils.toPixels(9F, TypedValue.COMPLEX_UNIT_SP)
        val fontMetrics = labelPaint.fontMetrics
        // Moves from the area's center to the text baseline. With top -10 and bottom 3, the height
        // is 13, so the offset is -6.5 + 10 = 3.5.
        labelOffset = (-ceil((fontMetrics.bottom - fontMetrics.top).toDouble()) / 2 - fontMetrics.top).toFloat()
        RendererUtils.toPixels(16F, TypedValue.COMPLEX_UNIT_DIP)
        tickLength = RendererUtils.toPixels(4F, TypedValue.COMPLEX_UNIT_DIP)
    }

    override fun applyTheme(theme: Theme?) {

        //获取需要的manager
        if (theme == null) return
        val manager = chartContext.manager
        this.manager = manager
        // The manager is stored before this check, so a missing area or timeline still lets draw
        // run, using whatever paint colors it had before.
        if (manager.getArea(areaName) == null || manager.getTimeline(seriesName) == null) return
        val dp = manager.getDataProvider("$seriesName.main.m") as KLineDataProvider?

        //初始化画笔
        labelPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = theme.getTextColor(Theme.TEXT_TIMELINE_TICK)
        }
        gridPaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = false
            color = theme.getGridColor(Theme.GRID_TIMELINE_TICK)
        }
    }

    override fun draw(canvas: Canvas) {
        //使用对应的数据进行展示
        val manager = manager ?: return
        val timelineRange = manager.getTimelineRange() ?: return
        val area = manager.getArea(areaName) ?: return
        val labelY = area.centerY + labelOffset
        for (entry in timelineRange.entries) {
            val tz = TimeZone.getTimeZone(TimeZone.getDefault().id)
            val format = entry.format
            format.timeZone = tz
            val strLabel = format.format(Date(entry.time))
            // The tick runs down from the area's top by tickLength, at the label's x.
            canvas.drawLine(entry.x, area.top, entry.x, (area.top + tickLength), gridPaint)
            canvas.drawText(strLabel, entry.x, labelY, labelPaint)
        }
    }

    override fun release() {}
}
