/*
 * Collection helpers for chart series held as Number lists or DoubleArrays, where NaN marks a
 * missing value. They trim and pad with NaN, check bounds, and find the max, min and last valid
 * position while stepping over NaN gaps. The padding functions return the receiver itself when it
 * is already long enough, and otherwise a new list.
 */
package sp.dralatro.util

import sp.dralatro.annotation.Hide

@Hide
inline fun <E> Collection<E>.isIndexInRange(index: Int): Boolean {
    return when {
        isEmpty() -> false
        index < 0 -> return false
        index >= size -> return false
        else -> true
    }
}

/**
 * Drops NaN only until the first real number: [NaN, NaN, 1, NaN, 2] gives [1.0, NaN, 2.0], and an
 * all-NaN list gives an empty list.
 */
fun List<Number>.removeLeadingNaN(): List<Double> {
    var hasDelete = false
    val list = ArrayList<Double>()
    forEach {
        val value = it.toDouble()
        if(value.isNaN() && !hasDelete) {

        } else {
            hasDelete = true
            list.add(value)
        }
    }
    return list
}

@Hide
fun DoubleArray.lastValidCount(): Int {
    // Scans from the end: [1, 2, NaN, NaN] returns 2, one past the last non-NaN index.
    var lastValidPos = lastIndex
    while (lastValidPos > -1) {
        if(!this[lastValidPos].isNaN()) {
            lastValidPos++
            return lastValidPos
        } else {
            lastValidPos-=1
        }
    }
    // Reached only when every element is NaN or the array is empty; the full size is then
    // returned.
    return size
}

@Hide
fun List<Number>.maxOrNull(): Double? {
    val i = iterator()
    if (!i.hasNext()) return null
    // The first element seeds the result without a NaN check, so a leading NaN stays the result
    // because every comparison with NaN is false. Later NaNs are skipped.
    var max = i.next().toDouble()
    while (i.hasNext()) {
        val e = i.next().toDouble()
        if(!e.isNaN() && max < e) max = e
    }
    return max
}

@Hide
fun List<Number>.minOrNull(): Double? {
    val i = iterator()
    if (!i.hasNext()) return null
    // Same seeding rule as maxOrNull: a leading NaN makes the result NaN.
    var min = i.next().toDouble()
    while (i.hasNext()) {
        val e = i.next().toDouble()
        if(!e.isNaN() && min > e) min = e
    }
    return min
}

@Hide
fun <T> List<T>.indexOfOrNull(element: T): Int? {
    val index = indexOf(element)
    return if (index == -1) null else index
}

/**
 * List<Double>.padStart(5)
 * 长度不足时，会补充 NaN 到长度为 5
 */
@Hide
fun List<Double>.padStart(minLength: Int): List<Double> {
    return padStartWith(minLength, Double.NaN)
}

/**
 * padStart(5, list) 同 list.padStart(5)
 */
@Hide
fun padStart(minLength: Int, list: List<Double>): List<Double> = list.padStart(minLength)

/**
 * List<Double>.padStartWith(5, -1.0)
 * 长度不足时，会补充 -1.0 到长度为 5
 */
@Hide
fun List<Double>.padStartWith(minLength: Int, element: Double): List<Double> {
    // Through padStart, [1.0, 2.0] with minLength 4 gives a count of 2 and the list [NaN, NaN,
    // 1.0, 2.0].
    val count = (minLength - size)
    return if(count <= 0) {
        this
    } else {
        (0 until count).map { element }.plus(this)
    }
}

@Hide
fun DoubleArray.isIndexValid(index: Int): Boolean {
    return when {
        size == 0 -> false
        index < 0 -> false
        index >= size -> false
        else -> true
    }
}

@Hide
fun List<Double>.padEnd(minLength: Int): List<Double> {
    val count = (minLength - size)
    return if(count <= 0) {
        this
    } else {
        // Appends the missing NaNs at the end: [1.0] with minLength 3 gives [1.0, NaN, NaN].
        this.plus((0 until count).map { Double.NaN })
    }
}

@Hide
fun padEnd(minLength: Int, list: List<Double>): List<Double> = list.padEnd(minLength)

@Hide
fun <T> List<List<T>?>.lastNonEmpty(): List<T> {
    if(!this.isNullOrEmpty()) {
        // Walks backward from the last element and returns the first inner list that is neither
        // null nor empty.
        for (i in 0..lastIndex) {
            val last = this[lastIndex - i]
            if(!last.isNullOrEmpty()) {
                return last
            }
        }
    }

    // Also thrown when the outer list has elements but all of them are null or empty.
    throw NoSuchElementException("List is empty.")
}
