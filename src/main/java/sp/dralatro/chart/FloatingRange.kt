/*
 * Builds its gradations with a private StepAxis, copying this range's values and pixel bounds into
 * it first.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/** A [StepAxis]-like range whose labels float with the data. */
@Hide
class FloatingRange(chartContext: ChartContext, name: String) : ChartRange(chartContext, name) {
    private val steps = StepAxis(chartContext, name)

    override fun calculateGradations(size: Int) {
        steps.minValue = minValue
        steps.maxValue = maxValue
        steps.pixelOrigin = pixelOrigin
        steps.pixelEnd = pixelEnd
        // The copy comes first so that the step axis scales to this range's current bounds.
        steps.updateScale()
        steps.calculateGradations(size)
        gradations = steps.gradations
    }
}
