/*
 * Holds one hit-test entry with two rectangles, a priority, an index and a payload; obtain takes a
 * pooled instance when one is free and allocates otherwise.
 */
package sp.dralatro.util

import android.graphics.RectF
import androidx.core.util.Pools
import sp.dralatro.annotation.Hide

/**
 * 命中测试项：hitRect 为精确区域，fallbackRect 为未精确命中时使用的放大区域，value 为命中后返回的值。
 * 对象取自 pool，PosItemIndex 在下一次 commit 时清空并归还。
 */
@Hide
open class PosItem {
    val hitRect = RectF()
    val fallbackRect = RectF()
    var priority: Int = 0
    var value: Any? = null
    var index: Int = 0

    companion object {
        @JvmField
        val pool = Pools.SimplePool<PosItem>(64)

        @JvmStatic
        fun obtain(): PosItem = pool.acquire() ?: PosItem()
    }
}
