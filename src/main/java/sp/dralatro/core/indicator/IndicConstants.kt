/*
 * Holds string key constants for indicators, grouped in the nested Key object.
 */
package sp.dralatro.core.indicator

import sp.dralatro.annotation.Api

@Api
object IndicConstants {

    @Api
    object Key {

        const val AILI = "aili"

        const val AIBST = "aibst"

        const val TURNOVER = "turnover"
    }
}
