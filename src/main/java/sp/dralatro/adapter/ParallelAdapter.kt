/*
 * Turns a selected chart item into a ranked map of parallel values and hands it to a subclass.
 * onItemSelect(DataItem) looks up the data source and its ".main.m" provider by dsName. It picks
 * the processor for the current parallel-type setting and has it fill a map for the item's index.
 * It then sorts the map from high to low and passes it, with the item's time, to the abstract
 * onItemSelect. requestLastData runs the same path for the newest item.
 */
package sp.dralatro.adapter

import java.util.Collections
import java.util.LinkedHashMap
import sp.dralatro.adapter.utils.DescendingValueComparator
import sp.dralatro.annotation.Api
import sp.dralatro.chart.InfoWindowAdapter
import sp.dralatro.chart.data.DataItem
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.ParallelType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.parallel.ParallelDataProvider
import sp.dralatro.core.parallel.ParallelResponses
import sp.dralatro.core.parallel.dataProcessor.ParallelResultListener

/**
 * 平行数据的adapter
 */
@Api
abstract class ParallelAdapter : InfoWindowAdapter() {

    /**
     * 刷新数据
     */
    fun requestLastData() {
        // Selects the last item with area 0 (SelectArea.LEFT); nothing happens when the chart
        // context or data source is missing or holds no items.
        chartContext?.chartManager?.getDataSource(getDsName())?.apply {
            if (size() > 0) {
                onItemSelect(items()[size() - 1], 0)
            }
        }
    }

    /**
     * Null until the first selection, then rebuilt by onItemSelect whenever the parallel type
     * differs from cacheType.
     */
    private var adapterDataProcessor: ParallelResultListener<Map<*, *>, Map<*, *>>? = null

    private val parallelComparator = DescendingValueComparator()

    private val kLineManager by lazy {
        KLineManager.getInstance()
    }

    /**
     * Parallel type the current processor was built for; -1 before any processor exists.
     */
    private var cacheType = -1

    /**
     * Falls back to an empty name when dsName is null.
     */
    private fun getDsName(): String = dsName ?: ""


    /**
     * Receives the item time, the value map already sorted in descending order, and the cursor
     * area; the shown path calls it only with a non-empty map.
     */
    abstract fun onItemSelect(time: Long, item: LinkedHashMap<String, Double>, selectArea: Int)

    override fun onItemSelect(dataItem: DataItem?, selectArea: Int) {
        val chartManager = chartContext?.chartManager ?: return
        val parallelDiffType =kLineManager.getIndicatorValue(IndicatorType.PARALLEL_TYPE)
        // Caching by type keeps a new processor from being made on every cursor move; a changed
        // setting swaps it on the next selection.
        if (cacheType != parallelDiffType) {
            adapterDataProcessor = ParallelResponses.create(parallelDiffType)
            cacheType = parallelDiffType
        }
        val dataSource = chartManager.getDataSource(getDsName())
        val dataProvider = chartManager.getDataProvider(getDsName() + ".main.m")

        // The processor is refreshed above, before these checks, so it stays in step with the
        // setting even when this call returns early.
        if (dataItem == null || dataSource == null || dataProvider == null || dataProvider !is ParallelDataProvider) return

        // indexOf gives -1 when the item is not in the source, and that index goes to the
        // processor as is.
        val selectedIndex = dataSource.items().indexOf(dataItem)

        // Growth-rate mode reads the provider's parallel values; every other type reads the
        // source's indicator map.
        val data: LinkedHashMap<*, *> = if (parallelDiffType == ParallelType.GROWTH_RATE) {
            dataProvider.parallelValues
        } else {
            dataSource.indicatorMap
        }

        val dataItemList = LinkedHashMap<String, Double>()
        // The processor fills dataItemList in place from the data at selectedIndex.
        adapterDataProcessor!!.onResult(selectedIndex, data, dataItemList)
        sort(dataItemList)
        if (dataItemList.count() == 0) return
        onItemSelect(dataItem.time, dataItemList, selectArea)
    }

    /**
     * 按照平行差值大小降序排列
     */
    private fun sort(map: MutableMap<String, Double>) {
        // Copies the entries out, sorts the copy and reinserts it into the cleared map, which
        // keeps the new order only because the caller passes a LinkedHashMap; e.g. {a=1.0, b=3.0}
        // becomes {b=3.0, a=1.0}.
        val entries: List<Map.Entry<String, Double>> = ArrayList(map.entries) // 变成[{key=val},{key=val}]这样的形式，方便排序
        Collections.sort(entries, parallelComparator) // 对变形后的东西排序
        map.clear()
        for (entry in entries) {
            map[entry.key] = entry.value
        }
    }

}
