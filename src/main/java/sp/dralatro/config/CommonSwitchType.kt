/*
 * Switch values; MainIndicMargin counts only ON (1) as enabled.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object CommonSwitchType {
    const val OFF = 0
    const val ON = 1
}
