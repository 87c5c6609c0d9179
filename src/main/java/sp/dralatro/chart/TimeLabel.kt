package sp.dralatro.chart

import java.text.SimpleDateFormat
import sp.dralatro.annotation.Hide

/** One time-axis label: its x, its time in ms and the format it is shown with. */
@Hide
data class TimeLabel(val x: Float, val time: Long, val format: SimpleDateFormat)
