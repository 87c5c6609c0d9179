/*
 * Checks how CountDownTask formats a remaining time in milliseconds into a label.
 */
package sp.dralatro.util

import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.dralatro.core.KLineManager

@RunWith(RobolectricTestRunner::class)
class CountDownTextTest {

    @Test
    fun countDownLabelByRemainingTime() {
        KLineManager.initialize(RuntimeEnvironment.getApplication())
        val task = CountDownTask(GregorianCalendar(), emptyMap(), null)
        // 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, but only the day and hour show. 3,661,000 ms
        // is 1:01:01. 500 ms, under a second, shows as 00:00, and 0 gives an empty label.
        assertEquals("1d 1h", task.getCountDownText(90_061_000L))
        assertEquals("01:01:01", task.getCountDownText(3_661_000L))
        assertEquals("00:00", task.getCountDownText(500L))
        assertEquals("", task.getCountDownText(0L))
    }
}
