/*
 * Single-tap focus codes; NONE is 2 here, unlike the NONE of 0 in the indicator-type objects.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object SingleTapFocusType {
    const val CLOSE_PRICE = 0
    const val TOUCH_PRICE = 1
    const val NONE = 2
}
