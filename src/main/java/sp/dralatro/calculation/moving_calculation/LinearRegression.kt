/*
 * For each window, fits a line through the points (list index, value) with LinearFit and evaluates
 * it at the current index, so x stays in list-index units rather than restarting at 0 per window.
 */
package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 线性回归
 */
@Hide
class LinearRegression : WindowCalculation<Number, Double>() {

    val xValues = ArrayList<Double>()
    val yValues = ArrayList<Double>()

    override fun computeWindow(index: Int, period: Int, start: Int, end: Int, originValues: List<Number>): Double {
        xValues.clear()
        yValues.clear()

        for (i in start until end) {
            val value = originValues[i].toDouble()
            xValues.add(i.toDouble())
            yValues.add(value)
        }
        val k = LinearFit.Result()
        val b = LinearFit.Result()
        LinearFit.fit(xValues.toDoubleArray(), yValues.toDoubleArray(), b, k)
        // A NaN in either fit result makes this index NaN.
        return if (k.v.isNaN() || b.v.isNaN()) {
            Double.NaN
        } else {
            index * k.v + b.v
        }
    }
}
