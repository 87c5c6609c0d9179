/*
 * Interpolates a min/max pair linearly for ValueAnimator.
 */
package sp.dralatro.chart

import android.animation.TypeEvaluator

import sp.dralatro.annotation.Hide
import sp.dralatro.util.Logger

@Hide
class RangeEvaluator: TypeEvaluator<Pair<Double, Double>> {
    override fun evaluate(
        fraction: Float, startValue: Pair<Double, Double>, endValue: Pair<Double, Double>
    ): Pair<Double, Double> {
        Logger.log("RangeEvaluator", "evaluate: fraction[$fraction]," +
                "startValue[$startValue],endValue[$endValue]")

        // The fraction is shifted by 0.3 and capped at 1. From 0 to 100, fraction 0 gives 30,
        // fraction 0.5 gives 80, and fraction 0.7 onward gives 100.
        val f = (fraction + 0.3).coerceIn(0.3, 1.0)
        val v1 = startValue.first + (endValue.first - startValue.first) * f
        val v2 = startValue.second + (endValue.second - startValue.second) * f
        return Pair(v1, v2)
    }
}
