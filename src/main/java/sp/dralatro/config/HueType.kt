/*
 * Hue codes: DEFAULT 0, LIGHT 1, DARK 2.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object HueType {
    const val DEFAULT = 0
    const val LIGHT = 1
    const val DARK = 2
}
