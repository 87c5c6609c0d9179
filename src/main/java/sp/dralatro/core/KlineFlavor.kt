package sp.dralatro.core

import sp.dralatro.annotation.Api

/**
 * k线风格：NORMAL 为原始k线，AVERAGE 为平均k线
 */
@Api
enum class KlineFlavor {
    NORMAL, AVERAGE
}
