/*
 * Small helpers for filling a nullable property on first use and for branching on booleans.
 */
package sp.dralatro.util

import kotlin.reflect.KMutableProperty0

// 辅助扩展函数
fun KMutableProperty0<Any?>.getOrCreate(creator: () -> Any?): Any? {
    val value = get()
    // A creator that returns null stores null, so the next call runs it again.
    return if (value != null) value else {
        val newValue = creator()
        set(newValue)
        newValue
    }
}

/**
 * Both values are evaluated before the call, unlike an if expression.
 */
fun <T> Boolean.select(trueValue: T, falseValue: T): T = if (this) trueValue else falseValue

inline infix fun Boolean?.runIfTrue(action: () -> Unit) {
    // Null counts as false.
    if (this == true) action.invoke()
}
