package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object CommonSwitchType {
    /**
     * ON is the same value SignalAlertMargin compares against with the literal 1.
     */
    const val OFF = 0
    const val ON = 1
}
