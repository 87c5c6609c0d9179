/*
 * Template name strings, reached through the nested object as KlineConstants.Template.DEFAULT and
 * so on.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object KlineConstants {
    @Api
    object Template {
        const val DEFAULT = "default"
        const val MASTER = "master"
        const val SPREAD = "spread"
        const val PARALLEL = "parallel"
    }
}
