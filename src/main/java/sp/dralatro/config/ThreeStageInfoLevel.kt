/*
 * Level codes from LEAST at 0 to MOST at 2.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object ThreeStageInfoLevel {
    const val LEAST = 0
    const val MIDDLE = 1
    const val MOST = 2
}
