/*
 * Gathers the time-axis labels for one series. addEntry moves to a coarser format at day, month
 * and year boundaries.
 */
package sp.dralatro.chart

import android.graphics.Paint
import java.text.SimpleDateFormat
import sp.dralatro.annotation.Hide
import sp.dralatro.util.TimelineUtils

@Hide
internal class TimelineRange(
        val chartContext: ChartContext?,
        name: String
) : SeriesName(name) {
    //所有图形surface上的时间轴
    val entries = ArrayList<TimeLabel>()
    val paint = Paint()
    var minSpacing = 0F

    /**
     * Each test is nested in the previous one. The first minute of the first day of a month other
     * than January gets MONTH_FORMAT, and the same minute in January gets YEAR_FORMAT.
     */
    fun addEntry(x: Float, time: Long, format: SimpleDateFormat) {
        var format = format
        if (TimelineUtils.isFirstMinOfDay(time)) {
            format = TimelineUtils.DATE_FORMAT
            if (TimelineUtils.isFirstDayOfMonth(time)) {
                format = TimelineUtils.MONTH_FORMAT
                if (TimelineUtils.isFirstMonthOfYear(time)) {
                    format = TimelineUtils.YEAR_FORMAT
                }
            }
        }
        entries.add(TimeLabel(x, time, format))
    }

    /**
     * Creates an instance with no chart context and an empty name.
     */
    constructor() : this(null, "")
}
