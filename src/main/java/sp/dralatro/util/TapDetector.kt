package sp.dralatro.util

import sp.dralatro.annotation.Hide

/** Finds the payload of the [TapTarget] under a point; targets are rebuilt through [builder]. */
@Hide
class TapDetector {
    private val index = PosItemIndex()

    fun builder(): PosItemIndex.Builder = index.builder()

    fun findItemAt(x: Int, y: Int): Any? = index.findItemAt(x, y)
}
