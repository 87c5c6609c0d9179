/*
 * Blank-side codes: RIGHT 0, LEFT 1, MID 2.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object RightBlankType {
    const val RIGHT = 0
    const val LEFT = 1
    const val MID = 2
}
