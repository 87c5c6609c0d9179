/*
 * Checks two rolling statistics over four closes with a window of 3: means of full windows, and
 * population deviations.
 */
package statistics

import kotlin.math.sqrt
import org.junit.Assert.assertEquals
import org.junit.Test
import sp.dralatro.calculation.moving_calculation.RollingWindow

class StatisticsTest {

    private val closes = listOf(1.0, 2.0, 3.0, 5.0)

    @Test
    fun averagerGivesTheMeanOfEachFullWindow() {
        val averages = RollingWindow.calculate(Averager(), closes, 3).map { it.average }
        // (1+2+3)/3 and (2+3+5)/3.
        assertEquals(listOf(2.0, 10.0 / 3), averages)
    }

    @Test
    fun deviationIsThePopulationDeviationOfEachWindow() {
        val deviations = StandardDeviationCalculator().calculate(closes, 3, true).map { it.deviation }
        // Deviations of [1], [1,2], [1,2,3] and [2,3,5]; for the last, mean 10/3, squared gaps sum
        // 42/9, divided by 3 gives 14/9.
        val expected = listOf(0.0, 0.5, sqrt(2.0 / 3), sqrt(14.0 / 9))
        assertEquals(expected.size, deviations.size)
        expected.forEachIndexed { i, e -> assertEquals(e, deviations[i], 1e-12) }
    }
}
