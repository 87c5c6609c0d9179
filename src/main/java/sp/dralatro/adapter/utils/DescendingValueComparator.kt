/*
 * Orders map entries by their Double value from largest to smallest, ignoring keys; e.g. an entry
 * with 3.0 sorts before one with 1.0.
 */
package sp.dralatro.adapter.utils

import sp.dralatro.annotation.Hide

@Hide
class DescendingValueComparator : Comparator<Map.Entry<String, Double>> {

    // 降序
    override fun compare(o1: Map.Entry<String, Double>, o2: Map.Entry<String, Double>): Int {
        // 降序
        return -o1.value.compareTo(o2.value)

    }
}
