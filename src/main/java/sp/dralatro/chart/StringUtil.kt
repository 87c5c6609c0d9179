package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * Joins name parts, e.g. "default" and ".root" give "default.root".
 */
@Hide
object StringUtil {
    @JvmStatic
    fun concat(a: String, b: String): String = a + b
}
