package sp.dralatro.util

import sp.dralatro.annotation.Hide

/** A tap target of a [TapDetector]: its bounds, its larger touch bounds and its payload. */
@Hide
class TapTarget : PosItem() {
    fun setBounds(l: Int, t: Int, r: Int, b: Int) {
        hitRect.set(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())
    }

    fun setTouchBounds(l: Int, t: Int, r: Int, b: Int) {
        fallbackRect.set(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())
    }

    fun setPayload(value: Any) {
        this.value = value
    }

    companion object {
        @JvmStatic
        fun obtain(): TapTarget = TapTarget()
    }
}
