/*
 * A ViewMode registered as "touch", holding a private, initially empty list of ScaleType.
 */
package sp.dralatro.chart.view

class TouchMode : ViewMode("touch") {
    private var activeScaleTypes: ArrayList<ScaleType> = ArrayList()
}
