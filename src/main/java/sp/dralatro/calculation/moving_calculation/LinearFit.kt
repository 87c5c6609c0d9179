package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 最小二乘直线拟合 y = k * x + b
 */
@Hide
object LinearFit {

    /**
     * NaN until a fit writes it, so a window that cannot be fitted reads as NaN.
     */
    class Result {
        var v: Double = Double.NaN
    }

    /**
     * Writes the intercept into b and the slope into k. Fewer than two points, x values that are
     * all equal, or a NaN among the values leave NaN.
     */
    fun fit(x: DoubleArray, y: DoubleArray, b: Result, k: Result) {
        b.v = Double.NaN
        k.v = Double.NaN
        if (x.size < 2 || x.size != y.size) {
            return
        }
        val meanX = x.average()
        val meanY = y.average()
        var sxy = 0.0
        var sxx = 0.0
        for (i in x.indices) {
            sxy += (x[i] - meanX) * (y[i] - meanY)
            sxx += (x[i] - meanX) * (x[i] - meanX)
        }
        if (sxx == 0.0) {
            return
        }
        k.v = sxy / sxx
        b.v = meanY - k.v * meanX
    }
}
