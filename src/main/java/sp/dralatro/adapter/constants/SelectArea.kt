/*
 * Integer codes for where the cursor sits on screen, passed to adapters as selectArea.
 */
package sp.dralatro.adapter.constants

import sp.dralatro.annotation.Api

@Api
object SelectArea {

    /**
     * 游标位于屏幕左侧
     */
    const val LEFT = 0

    /**
     * 游标位于屏幕右侧
     */
    const val RIGHT = 1

    /**
     * 游标位于屏幕中间
     */
    const val CENTER = 2

}
