/*
 * create returns a new StringBuilder holding the initial text, ready for appends.
 */
package sp.dralatro.calculation.moving_calculation

import sp.dralatro.annotation.Hide

/**
 * 文本拼接，如 create("MAVOL").append(5) 得 "MAVOL5"
 */
@Hide
object StringBuilders {
    fun create(initial: String): StringBuilder = StringBuilder(initial)
}
