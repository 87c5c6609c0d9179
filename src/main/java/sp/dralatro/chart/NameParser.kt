/*
 * Splits a dotted name once, then serves its first two parts joined as a key and any single part
 * by position, with null for an index past the last part.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/**
 * 按 '.' 拆分组件名，如 "ds0.mainRange.m" 拆为 "ds0"、"mainRange"、"m"
 */
@Hide
class NameParser(name: String) {
    private val parts = name.split('.')

    /**
     * 前两段，如 "ds0.mainRange"；不足两段时为整个名称
     */
    val key: String = if (parts.size < 2) name else parts[0] + "." + parts[1]

    fun part(index: Int): String? = parts.getOrNull(index)
}
