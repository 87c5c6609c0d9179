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

    /**
     * Captured once at construction. Arrays built later read items() at that moment, so their size
     * can differ from dataCount if the source changed in between.
     */
    val dataCount = dataSet.dataCount()
    val lastIndex = dataSet.lastIndex()

    /**
     * Each array is built on first access with a full pass over items(): arrayD holds the opens,
     * E the highs, F the lows, G the closes and H the volumes.
     */
    val arrayD by lazy {
        dataSet.items().map { it.open }.toDoubleArray()
    }

    val arrayE by lazy {
        dataSet.items().map { it.high }.toDoubleArray()
    }

    val arrayF by lazy {
        dataSet.items().map { it.low }.toDoubleArray()
    }

    val arrayG by lazy {
        dataSet.items().map { it.close }.toDoubleArray()
    }

    val arrayH by lazy {
        dataSet.items().map { it.volume }.toDoubleArray()
    }

    val timeArray by lazy {
        dataSet.items().map { it.time }.toLongArray()
    }

    /**
     * Falls back to 0.0 when lastIndex - 1 is outside the items.
     */
    val lastClose by lazy {
        dataSet.items().getOrNull(lastIndex - 1)?.close ?: 0.0
    }

    /**
     * These list copies box every element, which the primitive arrays avoid.
     */
    @Hide
    val listK by lazy { arrayD.toList() }

    @Hide
    val listL by lazy { arrayE.toList() }

    @Hide
    val listM by lazy { arrayF.toList() }

    @Hide
    val listN by lazy { arrayG.toList() }

    @Hide
    val listO by lazy { arrayH.toList() }

    @Hide
    val listP by lazy { timeArray.toList() }

    val highList get() = listL

    val lowList get() = listM

    val closeList get() = listN

    val volumeList get() = listO

}
