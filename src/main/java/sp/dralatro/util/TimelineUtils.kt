/*
 * Supports time-axis labels: TIME_INTERVAL is an ascending ladder of label spacings in
 * milliseconds, callers pick an index into it, and the canDraw and isFirst helpers test whether a
 * timestamp lands on a step multiple or a local calendar boundary. getFieldAndNum and getPeriodNum
 * turn a spacing into a Calendar field and amount and count such steps between two times. All
 * calendar reads go through one shared Calendar, so each helper sets its time before reading
 * fields.
 */
package sp.dralatro.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.abs

import sp.dralatro.annotation.Api
import sp.dralatro.chart.ChartContext

@Api
object TimelineUtils {

    /**
     * Indices into TIME_INTERVAL: 15 is one day and 22 is 16 days, the bounds of the day-sized
     * steps.
     */
    const val FIRST_DAY_INTERVAL_INDEX = 15

    const val LAST_DAY_INTERVAL_INDEX = 22

    const val ONE_HOUR_INDEX = 8

    const val SIX_HOUR_INDEX = 12

    const val TWELVE_HOUR_INDEX = 14

    /**
     * Index 5 is the 10-minute step and LAST_SECOND_INDEX, 4, the 5-minute step; isFirstTime(date,
     * n) treats all indices up to 4 alike.
     */
    const val FIRST_MINUTE_INDEX = 5

    const val LAST_SECOND_INDEX = 4

    const val FIRST_MONTH_INDEX = 23

    const val LAST_MONTH_INDEX = 27

    private const val SEC: Long = 1000

    private const val MINUTE: Long = 60 * SEC

    private const val HOUR: Long = 60 * MINUTE

    private const val DAY: Long = 24 * HOUR

    private const val MONTH: Long = 30 * DAY

    private const val YEAR: Long = 360 * DAY

    const val LAST_HOUR_INDEX = 14

    /**
     * Shared by every helper; isFirstHourOfDay also sets its zone to the default, and that zone
     * stays for later calls.
     */
    private val calendar = Calendar.getInstance()

    /**
     * These formats are vars so setContext can replace them by language; YEAR, TIME and SEC are
     * never reassigned there.
     */
    internal var YEAR_FORMAT = SimpleDateFormat("yyyy")

    internal var YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy年M月")

    internal var MONTH_FORMAT = SimpleDateFormat("M月")

    internal var DATE_FORMAT = SimpleDateFormat("M月d")

    internal var TIME_FORMAT = SimpleDateFormat("HH:mm")

    internal var SEC_FORMAT = SimpleDateFormat("HH:mm:ss")

    internal val DATE_TIME_FORMAT = SimpleDateFormat("M月d日HH:mm")

    // 当前间隔的时间坐标之间的距离间隔
    internal val TIME_INTERVAL = longArrayOf(
            5 * SEC,
            10 * SEC, // index 1
            15 * SEC, // index 2
            30 * SEC, // index 3
            5 * MINUTE, // index 4
            10 * MINUTE, // index 5
            15 * MINUTE, // index 6
            30 * MINUTE, // index 7
            1 * HOUR, // index 8
            2 * HOUR, // index 9
            3 * HOUR, // index 10
            4 * HOUR, // index 11
            6 * HOUR, // index 12
            8 * HOUR, // index 13
            12 * HOUR, // index 14
            1 * DAY, // index 15
            2 * DAY, // index 16
            3 * DAY, // index 17
            5 * DAY, // index 18
            6 * DAY, // index 19
            9 * DAY, // index 20
            15 * DAY, // index 21
            16 * DAY, // index 22
            1 * MONTH, // index 23
            2 * MONTH, // index 24
            3 * MONTH, // index 25
            4 * MONTH, // index 26
            6 * MONTH, // index 27
            1 * YEAR, // index 28
            2 * YEAR, // index 29
            3 * YEAR, // index 30
            6 * YEAR, // index 31
            12 * YEAR, // index 32
            18 * YEAR, // index 33
            36 * YEAR, // index 34
            72 * YEAR, // index 35
            100 * YEAR // index 36
    )

    /**
     * False when n is past the ladder or the step is under a day; otherwise true when date is a
     * whole number of steps after startDate, e.g. n 16 (2 days) accepts 4 days after start but not
     * 3.
     */
    @JvmStatic
    internal fun canDrawDayLine(startDate: Long, date: Long, n: Int): Boolean {
        if (n >= TIME_INTERVAL.size) {
            return false
        }
        val interval = TIME_INTERVAL[n]

        val dayInterval = (interval / DAY).toInt()
        val mCalendar = calendar
        mCalendar.time = Date(date)
        if(dayInterval == 0){
            return false
        }
        return (date - startDate) % interval == 0L
    }

    /**
     * Beyond the step test, date must also pass one more check: granularity under one hour,
     * isFirstTime accepting date for that granularity, or a local hour of 0.
     */
    @JvmStatic
    internal fun canDrawDayLine(startDate: Long, granularity: Long, date: Long, n: Int): Boolean {
        if (n >= TIME_INTERVAL.size) {
            return false
        }
        val interval = TIME_INTERVAL[n]

        val dayInterval = (interval / DAY).toInt()
        val mCalendar = calendar
        mCalendar.time = Date(date)
        if(dayInterval == 0){
            return false
        }
        return (date - startDate) % interval == 0L && (granularity < TIME_INTERVAL[ONE_HOUR_INDEX] || isFirstTime(date, granularity) || mCalendar[Calendar.HOUR_OF_DAY] == 0)
    }

    /**
     * Reduces the step to whole 30-day months, zero for shorter steps, and Calendar.MONTH is
     * zero-based, so index 25 (three months) accepts January, April, July and October. The default
     * finalDayOfMonth of 40 exceeds any day, so only a smaller value limits the day.
     */
    @JvmStatic
    internal fun canDrawMonthLine(date: Long, n: Int, finalDayOfMonth: Int = 40): Boolean {
        if (n >= TIME_INTERVAL.size) {
            return false
        }
        val interval = TIME_INTERVAL[n]

        val monthInterval = (interval / MONTH).toInt()
        val mCalendar = calendar
        mCalendar.time = Date(date)
        if(monthInterval == 0){
            return false
        }
        if (mCalendar[Calendar.MONTH] % monthInterval == 0
                && mCalendar[Calendar.DAY_OF_MONTH] <= finalDayOfMonth
        ) {
            return true
        }
        return false
    }

    /**
     * Offset test with no minimum step size: true when date is a whole number of TIME_INTERVAL[n]
     * steps after startDate.
     */
    @JvmStatic
    internal fun canDrawMonthLine(startDate: Long, date: Long, n: Int): Boolean {
        if (n >= TIME_INTERVAL.size) {
            return false
        }
        val interval = TIME_INTERVAL[n]

        return (date - startDate) % interval == 0L
    }

    /**
     * Steps under 360 days give 0 years and return false; otherwise the year must divide by the
     * step in years, e.g. index 29 accepts even years.
     */
    @JvmStatic
    internal fun canDrawYearLine(date: Long, n: Int): Boolean {
        if (n >= TIME_INTERVAL.size) {
            return false
        }
        val interval = TIME_INTERVAL[n]

        val yearInterval = (interval / YEAR).toInt()
        val mCalendar = calendar
        mCalendar.time = Date(date)
        if(yearInterval == 0){
            return false
        }
        if (mCalendar[Calendar.YEAR] % yearInterval == 0) {
            return true
        }
        return false
    }

    /**
     * Truncating count of whole intervals; an intervalMs of 0 throws ArithmeticException.
     */
    internal fun getPeriodNum(intervalMs: Long, startTime: Long, endTime: Long): Int {
        return ((endTime - startTime) / intervalMs).toInt()
    }

    /**
     * Reads a getFieldAndNum map, taking a missing or zero amount as 1. Second to day fields
     * divide the span by amount units. Months ignore amount: across years it is (year gap − 1) ×
     * 12 + 12 − startMonth + endMonth, e.g. November (10) to the next February (1) gives 3. Years
     * give the plain year difference, negative if endTime is earlier; other fields give 0.
     */
    internal fun getPeriodNum(timeMap: Map<String, Int>, startTime: Long, endTime: Long): Int {
        val cal1 = GregorianCalendar()
        val cal2 = GregorianCalendar()
        cal1.time = Date(startTime)
        cal2.time = Date(endTime)

        val interval = endTime - startTime
        var amount = timeMap["amount"] ?: 1
        if(amount == 0){
            amount = 1
        }
        val field = timeMap["field"] ?: Calendar.SECOND
        when(field) {
            Calendar.SECOND -> {
                return (interval / (amount * SEC)).toInt()
            }
            Calendar.MINUTE -> {
                return (interval / (amount * MINUTE)).toInt()
            }
            Calendar.HOUR -> {
                return (interval / (amount * HOUR)).toInt()
            }
            Calendar.DAY_OF_MONTH -> {
                return (interval / (amount * DAY)).toInt()
            }
            Calendar.MONTH -> {
                return if(cal1[Calendar.YEAR] == cal2[Calendar.YEAR]) {
                    abs(cal2[field] - cal1[field])
                }else{
                    (abs(cal2[Calendar.YEAR] - cal1[Calendar.YEAR]) - 1) * 12 + (12 - cal1[Calendar.MONTH] + cal2[Calendar.MONTH])
                }
            }
            Calendar.YEAR -> return cal2[field] - cal1[field]
            else -> return 0

        }

    }

    /**
     * Examples: 30 min gives MINUTE 30, 1 h gives HOUR 1, and 3 days gives DAY_OF_MONTH 3. 720
     * days gives YEAR 2. 45 min gives MINUTE 45, and 15 s gives SECOND 15.
     */
    @JvmStatic
    fun getFieldAndNum(timeInterval: Long): Map<String, Int> {
        // Bands: under a minute is SECOND, under an hour MINUTE, up to and including 12 hours
        // HOUR, over 15 days MONTH until 360 days and YEAR from there, and the rest DAY_OF_MONTH.
        val field = when {
            timeInterval < MINUTE -> Calendar.SECOND
            timeInterval < 60 * MINUTE -> Calendar.MINUTE
            timeInterval <= 12 * HOUR -> Calendar.HOUR
            timeInterval > 15 * DAY -> {
                when {
                    timeInterval < YEAR -> Calendar.MONTH
                    timeInterval >= YEAR -> Calendar.YEAR
                    else -> Calendar.DAY_OF_MONTH
                }
            }
            else -> Calendar.DAY_OF_MONTH
        }

        // Amounts truncate, so 13 hours gives DAY_OF_MONTH with amount 0, which getPeriodNum
        // treats as 1.
        val amount = when {
            timeInterval < MINUTE -> (timeInterval / SEC).toInt()
            timeInterval < 60 * MINUTE -> (timeInterval / MINUTE).toInt()
            timeInterval <= 12 * HOUR -> (timeInterval / HOUR).toInt()
            timeInterval > 15 * DAY -> when {
                // Months round up past 20 leftover days: 55 days gives 2, 45 days gives 1 and 16
                // days gives 0; this branch returns directly.
                timeInterval < YEAR -> {
                    val day = (timeInterval / DAY).toInt()
                    val month = day / 30
                    return if (day % 30 > 20) {
                        mapOf("field" to field, "amount" to month + 1)
                    } else {
                        mapOf("field" to field, "amount" to month)
                    }
                }
                timeInterval >= YEAR -> (timeInterval / DAY).toInt() / 360
                else -> 1
            }
            else -> (timeInterval / DAY).toInt()
        }

        return mapOf("field" to field, "amount" to amount)
    }


    @JvmStatic
    internal fun getHourOfDay(date: Long): Int {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return mCalendar[Calendar.HOUR_OF_DAY]
    }

    @JvmStatic
    internal fun getMinOfHour(date: Long): Int {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return mCalendar[Calendar.MINUTE]
    }

    /**
     * isFirstHourOfDay runs first and sets the shared calendar to date in the default zone, so the
     * day read afterwards uses that zone; hour 8 also counts while isTimeZone is true.
     */
    @JvmStatic
    internal fun isFirstHourOfMonth(date: Long, isTimeZone: Boolean = true): Boolean {
        val mCalendar = calendar
            mCalendar.time = Date(date)
            return isFirstHourOfDay(date, isTimeZone) && mCalendar[Calendar.DATE] == 1
    }

    @JvmStatic
    internal fun isFirstMinOfDay(date: Long): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return mCalendar[Calendar.MINUTE] == 0 && mCalendar[Calendar.HOUR_OF_DAY] == 0
    }

    @JvmStatic
    internal fun isFirstHourOfDay(date: Long, isTimeZone: Boolean = true): Boolean {
        val mCalendar = calendar
        mCalendar.timeZone = TimeZone.getDefault()
        mCalendar.time = Date(date)
        return (mCalendar[Calendar.HOUR_OF_DAY] == 0 || (mCalendar[Calendar.HOUR_OF_DAY] == 8 && isTimeZone))
    }

    /**
     * Up to 30 minutes accepts the top of any hour, 3 or 6 hours accepts hours 0 and 2, 12 hours
     * to 15 days accepts hours 0 and 8, and other spacings such as 1 or 4 hours only hour 0.
     */
    @JvmStatic
    internal fun isFirstTime(date: Long, timeInterval: Long): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        val hour = mCalendar[Calendar.HOUR_OF_DAY]
        val min = mCalendar[Calendar.MINUTE]
        return when {
            timeInterval <= 30 * MINUTE -> {
                min == 0
            }
            timeInterval == 3 * HOUR || timeInterval == 6 * HOUR -> hour == 0 || hour == 2
            timeInterval >= 12 * HOUR && timeInterval <= 15 * DAY -> (hour == 0 || hour == 8)
            else -> hour == 0
        }
    }

    /**
     * Keyed by index: up to 4 needs local 00:00, 6 and 8 accept hours 0 and 2, 10 to 17 accept
     * hours 0 and 8, the rest hour 0; an Int argument selects this overload.
     */
    @JvmStatic
    internal fun isFirstTime(date: Long, n: Int): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        val hour = mCalendar[Calendar.HOUR_OF_DAY]
        val min = mCalendar[Calendar.MINUTE]
        return when {
            n <= LAST_SECOND_INDEX -> {
                hour == 0 && min == 0
            }
            n == 6 || n == 8 -> hour == 0 || hour == 2
            n >= 10 && n < 18 -> (hour == 0 || hour == 8)
            else -> hour == 0
        }
    }

    /**
     * Whole units, truncated, e.g. 90 minutes gives getHour 1 and getMinute 90.
     */
    @JvmStatic
    internal fun getHour(timeInterval: Long): Int {
        return (timeInterval / HOUR).toInt()
    }

    @JvmStatic
    internal fun getMinute(timeInterval: Long): Int {
        return (timeInterval / MINUTE).toInt()
    }

    @JvmStatic
    internal fun isFirstDayOfMonth(date: Long): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return mCalendar[Calendar.DAY_OF_MONTH] == 1
    }

    @JvmStatic
    internal fun isFirstDayOfYear(date: Long): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return mCalendar[Calendar.DAY_OF_YEAR] == 1
    }

    @JvmStatic
    internal fun isFirstMonthOfYear(date: Long): Boolean {
        val mCalendar = calendar
        mCalendar.time = Date(date)
        return  mCalendar[Calendar.MONTH] == Calendar.JANUARY
    }

    /**
     * A null context leaves the formats as they are; "en" switches the date, year-month and month
     * patterns to numeric ones, and any other result restores the patterns the fields start with.
     */
    internal fun setContext(chartContext: ChartContext?) {
        if(chartContext != null) {
            if(NumberFormatUtil.detectLanguage(chartContext) == "en"){
                DATE_FORMAT = SimpleDateFormat("MM-dd")
                YEAR_MONTH_FORMAT = SimpleDateFormat("MM-yyyy")
                MONTH_FORMAT = SimpleDateFormat("M")
            }else{
                YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy年M月")
                MONTH_FORMAT = SimpleDateFormat("M月")
                DATE_FORMAT = SimpleDateFormat("M月d")
            }
        }
    }
}
