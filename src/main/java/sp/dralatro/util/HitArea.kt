package sp.dralatro.util

import android.graphics.RectF
import sp.dralatro.annotation.Hide

/**
 * A hit-test item: [drawRect] is where it is drawn (the exact hit), [touchRect] the larger touch
 * area, [data] what a hit returns.
 */
@Hide
class HitArea : PosItem() {
    val drawRect: RectF get() = hitRect
    val touchRect: RectF get() = fallbackRect
    var data: Any?
        get() = value
        set(v) { value = v }

    companion object {
        @JvmStatic
        fun obtain(): HitArea = HitArea()
    }
}
