/*
 * Runs as a periodic timer task that computes the time left until the current candle's period
 * ends, formats it as countdown text, and stores it on the shared K-line manager before running an
 * optional follow-up action.
 */
package sp.dralatro.util

import java.util.Date
import java.util.GregorianCalendar
import java.util.TimerTask

class CountDownTask(
    private val calendar:GregorianCalendar,
    private val fieldAndNum: Map<String, Int>,
    private val extraAction: (() -> Unit)?
): TimerTask() {
    /**
     * The calendar is reset from the manager's last date on every tick, so the end time follows
     * new candles instead of piling up added periods.
     */
    override fun run() {
        calendar.time = Date(KlineCountDownManager.klineManager.lastDate)
        val field = fieldAndNum["field"] ?: 0
        calendar.add(field, fieldAndNum["amount"] ?: 0)
        val endTime = calendar.time.time
        val currentTime = System.currentTimeMillis()

        val countDownText = getCountDownText(endTime - currentTime)
        KlineCountDownManager.klineManager.endCountDownText = countDownText
        extraAction?.invoke()
    }

    // 根据剩余毫秒数生成倒计时文本
    fun getCountDownText(remainTime: Long): String{
        // Seconds are truncated: 90061000 ms gives 90061 s, which is over a day, so the text is
        // "1d 1h". 3725000 ms gives "01:02:05", 65000 ms gives "01:05", and zero or negative time
        // gives empty text.
        val diff = (remainTime / 1000).toInt()
        val daySeconds = 60 * 60 * 24
        val hourSeconds = 60 * 60
        return if (diff > daySeconds) {
            val day = (diff / daySeconds).toString()
            val hour = (diff % daySeconds / hourSeconds).toString()
            "${day}d $hour" + "h"
        } else if (diff > hourSeconds) {
            val hour = KlineCountDownManager.toAddZeroString(diff / hourSeconds)
            val min = KlineCountDownManager.toAddZeroString(diff % hourSeconds / 60)
            val second = KlineCountDownManager.toAddZeroString(diff % 60)
            "$hour:$min:$second"
        } else if (remainTime > 0) {
            val min = KlineCountDownManager.toAddZeroString(diff / 60)
            val second = KlineCountDownManager.toAddZeroString(diff % 60)
            "$min:$second"
        }else{
            ""
        }
    }
}
