/*
 * Keeps one countdown task on a shared daemon timer that ticks every second to update the K-line
 * manager's end-countdown text. The start and stop calls that take a chart also flip the
 * END_COUNT_DOWN indicator switch and redraw the chart. stopTimerTask discards the timer itself.
 */
package sp.dralatro.util

import java.util.GregorianCalendar
import java.util.Timer
import java.util.TimerTask

import sp.dralatro.annotation.Api
import sp.dralatro.chart.Chart
import sp.dralatro.config.CommonSwitchType
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager

/**
 * K线结束倒计时管理器
 */
@Api
object KlineCountDownManager {

    /**
     * This is a daemon timer, so it does not keep the JVM alive. Once stopTimerTask sets it to
     * null, later schedule calls are skipped.
     */
    private var timer: Timer? = Timer(true)
    private var endCountDownTimerTask: TimerTask? = null

    // Read on each use: KLineManager.initialize replaces the instance (e.g. when KlinePackage sets up again).
    internal val klineManager: KLineManager get() = KLineManager.getInstance()

    internal fun toAddZeroString(time: Int) = if (time < 10) "0$time" else "$time"

    // 开始K线结束倒计时任务
    fun beginEndCountDownTimerTask(extraAction: (() -> Unit)? = null) {
        // Cancelling any previous task first keeps at most one countdown ticking.
        stopEndCountDownTimerTask()
        val periodLong = KlineManagerUtil.periodLong
        val fieldAndNum = TimelineUtils.getFieldAndNum(periodLong)
        val calendar = GregorianCalendar()
        val task = CountDownTask(calendar, fieldAndNum, extraAction)
        endCountDownTimerTask = task
        // The first tick runs immediately, then one runs every 1000 ms.
        timer?.schedule(task, 0, 1000)
    }

    // 开始K线结束倒计时任务
    fun startEndCountDownTimerTask(view: Chart) {
        KlineManagerUtil.setIndicatorValue(IndicatorType.END_COUNT_DOWN, CommonSwitchType.ON)
        beginEndCountDownTimerTask(ChartRefreshAction(view))
    }

    // 停止K线结束倒计时任务
    fun stopEndCountDownTimerTask() {
        endCountDownTimerTask?.cancel()
        endCountDownTimerTask = null
    }

    // 停止K线结束倒计时任务
    fun stopEndCountDownTimerTask(view: Chart) {
        stopEndCountDownTimerTask()
        // Clears the text so the chart stops showing a stale countdown.
        KLineManager.getInstance().endCountDownText = ""
        KlineManagerUtil.setIndicatorValue(IndicatorType.END_COUNT_DOWN, CommonSwitchType.OFF)
        view.refresh()
    }

    // 停止倒计时任务并释放计时器
    fun stopTimerTask() {
        endCountDownTimerTask?.cancel()
        endCountDownTimerTask = null
        timer?.cancel()
        timer = null
    }

}
