package app.dralatro.core.indicator.config

/**
 * One line of an indicator and whether it is drawn.
 */
class VisibleElement(
    val name: String,
    var visible: Boolean = true
)
