/*
 * Pins the numeric behaviour of the moving-calculation helpers: window averages, linear
 * regression, EMA, a NaN-skipping average, a running-total smoothing filter, a stochastic
 * oscillator and a string-builder factory. Each series is compared element by element with a 1e-9
 * tolerance through assertSeries. NaN is expected wherever a window is not yet full or cannot be
 * computed.
 */
package sp.dralatro.calculation.moving_calculation

import org.junit.Assert.assertEquals
import org.junit.Test
import sp.dralatro.calculation.moving_calculation.common.NanSkippingRollingAverage
import sp.dralatro.calculation.moving_calculation.common.PaddedRollingAverage
import sp.dralatro.calculation.moving_calculation.common.SmoothingFilter
import sp.dralatro.calculation.moving_calculation.common.StochasticOscillator

class MovingCalculationTest {

    private val nan = Double.NaN

    private fun assertSeries(expected: List<Double>, actual: List<Double>) {
        assertEquals(expected.size, actual.size)
        // JUnit's delta form of assertEquals treats two NaNs as equal, so expected NaN slots pass.
        // The message names the failing index.
        expected.forEachIndexed { i, e -> assertEquals("index $i", e, actual[i], 1e-9) }
    }

    @Test
    fun staticWindowFormStartsAtTheFirstFullWindow() {
        // 2, 4, 6 give 4; then 9 gives (12 - 4 + 9) / 3.
        val sma = WindowCalculation.calculate(SimpleMovingAverage(), listOf(2.0, 4.0, 6.0, 9.0), 3)
        assertSeries(listOf(4.0, 17.0 / 3), sma)
    }

    @Test
    fun staticRollingFormKeepsTheSubclassPadding() {
        val ma = RollingWindow.calculate(PaddedRollingAverage(5), listOf(1.0, 2.0, 3.0, 4.0, 5.0), 3)
        // A window of 3 over 5 values gives 2 leading NaNs, then the means 2, 3 and 4.
        assertSeries(listOf(nan, nan, 2.0, 3.0, 4.0), ma)
    }

    @Test
    fun nanSkippingAverageRecoversOnceTheNanLeavesTheWindow() {
        val ma = NanSkippingRollingAverage(2).calculate(listOf(1.0, nan, 3.0, 5.0, 7.0), 2, false)
        // With window 2, the NaN at index 1 spoils the windows ending at 1 and 2. The first good
        // result is (3 + 5) / 2 = 4. Without partial windows the output has one entry fewer than
        // the input.
        assertSeries(listOf(nan, nan, 4.0, 6.0), ma)
    }

    @Test
    fun linearRegressionGivesTheFittedValueAtTheWindowEnd() {
        // x = 1, 2, 3 and y = 3, 5, 8 give slope 2.5 and intercept 1/3, so 7.5 + 1/3 at x = 3.
        val reg = WindowCalculation.calculate(LinearRegression(), listOf(1.0, 3.0, 5.0, 8.0), 3)
        assertSeries(listOf(5.0, 7.5 + 1.0 / 3), reg)
        // One point, or a NaN in the window, cannot be fitted.
        assertSeries(listOf(nan, nan), LinearRegression().calculate(listOf(1.0, 2.0), 1))
        assertSeries(listOf(nan, nan), LinearRegression().calculate(listOf(1.0, nan, 3.0), 2))
    }

    @Test
    fun linearFitWritesInterceptAndSlope() {
        val b = LinearFit.Result()
        val k = LinearFit.Result()
        LinearFit.fit(doubleArrayOf(0.0, 1.0, 2.0), doubleArrayOf(1.0, 3.0, 5.0), b, k)
        assertEquals(1.0, b.v, 1e-12)
        // fit writes its answers into the two Result holders instead of returning them: b gets the
        // intercept 1 and k the slope 2 of y = 2x + 1.
        assertEquals(2.0, k.v, 1e-12)
    }

    @Test
    fun emaSeedsFromTheFirstWindowThenRecurses() {
        // Multiplier 2 / (3 + 1) = 0.5: seed 2, then 2 + (4 - 2) * 0.5 = 3.
        assertSeries(listOf(nan, nan, 2.0, 3.0), Ema().calculate(listOf(1, 2, 3, 4), 3, true))
        // Without partial windows the first call is at the window's end and still seeds with 2.
        assertSeries(listOf(2.0, 3.0), Ema().calculate(listOf(1, 2, 3, 4), 3))
    }

    @Test
    fun smoothingFilterKeepsTheRunningTotalAndItsNanTail() {
        // The totals are 0, 0 + 5 = 5 and 5 - 8 = -3. A NaN input then gives NaN.
        assertSeries(listOf(0.0, 5.0, -3.0, nan), SmoothingFilter().smooth(listOf(0.0, 5.0, -8.0, nan)))
    }

    @Test
    fun stochasticOscillatorOnPlainLists() {
        // Lowest lows 8, 8, 7 and highest highs 10, 12, 12 over two bars.
        val k = StochasticOscillator.calculate(listOf(10.0, 12.0, 11.0), listOf(8.0, 9.0, 7.0), listOf(9.0, 11.0, 10.0), 2)
        // Each value is (close - lowest low) / (highest high - lowest low) * 100. The first bar
        // gives (9 - 8) / (10 - 8) * 100 = 50, the second (11 - 8) / (12 - 8) * 100 = 75, and the
        // third (10 - 7) / (12 - 7) * 100 = 60.
        assertSeries(listOf(50.0, 75.0, 60.0), k)
    }

    @Test
    fun stringBuildersStartWithTheInitialText() {
        assertEquals("MAVOL5", StringBuilders.create("MAVOL").append(5).toString())
    }
}
