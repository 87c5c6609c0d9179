/*
 * Theme codes: DAY 0, NIGHT 1.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object ThemeType {
    const val DAY = 0
    const val NIGHT = 1
}
