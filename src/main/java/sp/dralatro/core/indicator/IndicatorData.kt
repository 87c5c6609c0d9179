/*
 * Wraps a DataSource and exposes each candle field as both a primitive array and a boxed list,
 * each computed on first read and then cached. dataCount and lastIndex are read once at
 * construction. Every lazy value keeps the items() snapshot from its first access, so later
 * changes to the source are not seen.
 */
package sp.dralatro.core.indicator

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartManager
import sp.dralatro.chart.DataSource

@Hide
class IndicatorData(
    mgr: ChartManager,
    @Hide val dataSet: DataSource
) {
    val data: DataSource get() = dataSet

    val dataCount = dataSet.dataCount()
    val lastIndex = dataSet.lastIndex()

    /**
     * Each array is built on first access with a full pass over items().
     */
    val openArray by lazy {
        dataSet.items().map { it.open }.toDoubleArray()
    }

    val highArray by lazy {
        dataSet.items().map { it.high }.toDoubleArray()
    }

    val lowArray by lazy {
        dataSet.items().map { it.low }.toDoubleArray()
    }

    val closeArray by lazy {
        dataSet.items().map { it.close }.toDoubleArray()
    }

    val volumeArray by lazy {
        dataSet.items().map { it.volume }.toDoubleArray()
    }

    val timeArray by lazy {
        dataSet.items().map { it.time }.toLongArray()
    }

    /**
     * Close at lastIndex - 1, or 0.0 when that index is out of range, for example when lastIndex
     * is 0.
     */
    val lastClose by lazy {
        dataSet.items().getOrNull(lastIndex - 1)?.close ?: 0.0
    }

    /**
     * Copies of the cached arrays, so each list shares its array's snapshot.
     */
    @Hide
    val openList by lazy { openArray.toList() }

    @Hide
    val highList by lazy { highArray.toList() }

    @Hide
    val lowList by lazy { lowArray.toList() }

    @Hide
    val closeList by lazy { closeArray.toList() }

    @Hide
    val volumeList by lazy { volumeArray.toList() }

    @Hide
    val timeList by lazy { timeArray.toList() }

}
