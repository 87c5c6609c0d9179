/*
 * Creates one AnimationMode and one TouchMode on first use of the object and stores each under its
 * own name.
 */
package sp.dralatro.chart.view

object ModeRegistry {
    val modes = LinkedHashMap<String, ViewMode>()

    init {
        AnimationMode().let { modes[it.name] = it }
        TouchMode().let { modes[it.name] = it }
    }

    @JvmStatic
    fun getAnimationMode(): ViewMode? {
        return modes["animation"]
    }
}
