/*
 * Collects several titled series from the chart's data source for a parallel chart. update
 * converts each non-empty source list through dataConverter into a per-title list in dataItemMap.
 * It then copies those lists, in insertion order, into the reused seriesLists that the line layer
 * draws and computeMinMax scans.
 */
package sp.dralatro.core.parallel

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.ChartDataListener
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.core.parallel.dataProcessor.DefaultDataProcessor

@Hide
class ParallelDataProvider(chartContext: ChartContext, name: String) : DataProvider(chartContext, name) {

    // 数据转换器
    private var dataConverter: ChartDataListener<DataItem, Double> =
        DefaultDataProcessor()

    /**
     * LinkedHashMap keeps titles in first-seen order, which fixes each series' index and so its
     * line color.
     */
    val dataItemMap = LinkedHashMap<String, MutableList<Double>>()

    val parallelValues: LinkedHashMap<String, MutableList<Double>>
        get() = dataItemMap

    val seriesLists = ArrayList<MutableList<Double>>()


    override fun update(dataContext: IndicatorData) {

        val dataSource = chartContext.chartManager.getDataSource(chartName) ?: return
        if (dataSource.count < 1) return

        dataSource.multipleDataItems.entries.forEach {
            val title = it.key
            val dataList = it.value
            if (dataList.isEmpty()) return@forEach
            // Lists are reused per title and cleared first, so conversion fills an empty list.
            val dataItems = dataItemMap.getOrPut(title) {
                mutableListOf()
            }
            if (dataItems.isNotEmpty()) {
                dataItems.clear()
            }
            dataConverter.onDataUpdated(dataList, dataItems)
        }

        val dataItems = dataItemMap.values.toList()
        val dataCount = maxOf(dataItems.size, 3)

        // Loops at least three times but returns once it passes the last title, reusing
        // seriesLists entries by index and appending new ones as needed.
        repeat(dataCount) {
            val dataItemList = seriesLists.getOrNull(it)?.apply { clear() } ?: mutableListOf<Double>().apply {
                seriesLists.add(this)
            }

            if (it <= dataItems.size - 1) {
                val data = dataItems.getOrNull(it)

                if (!data.isNullOrEmpty()) {
                    dataItemList.addAll(data)
                }
            } else {
                return
            }
        }
    }

    override fun computeMinMax(index: Int, minMax: DoubleArray) {
        // Starts from inverted sentinels, so if no series has a value at index the pair stays
        // MAX_VALUE and -MAX_VALUE.
        minMax[0] = Double.MAX_VALUE
        minMax[1] = -Double.MAX_VALUE

        if (seriesLists.isEmpty()) return

        seriesLists.forEach {
            if (it.isEmpty()) return@forEach
            val data = it.getOrNull(index) ?: return@forEach
            if (minMax[0] > data) minMax[0] = data
            if (minMax[1] < data) minMax[1] = data
        }
    }

    fun setDataConverter(dataConverter: ChartDataListener<DataItem, Double>) {
        this.dataConverter = dataConverter
    }

}
