package sp.dralatro.core

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.Area
import sp.dralatro.chart.ChartManager
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.ChartState
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.SeriesName
import sp.dralatro.chart.Timeline

/**
 * 从 [ChartManager] 取出 name 对应的组件:
 *
 * subtype => Area, DataProvider, Range
 *
 * type => Drawer, Timeline
 */
@Hide
class ChartBinding(
    private val chartManager: ChartManager,
    private val names: SeriesName,
    private val dataProviderSuffix: String
) {

    /**
     * Names are read once, on first use. Later changes to names are not seen.
     */
    private val primaryName: Lazy<String?> = lazy { names.subtype }

    private val secondaryName: Lazy<String?> = lazy { names.type }

    private val seriesId = lazy { names.name }

    /**
     * The data provider key is subtype plus suffix, e.g. "main" + ".m" = "main.m". A null subtype
     * gives "null.m".
     */
    constructor(mgr: ChartManager, nameObject: SeriesName) : this(mgr, nameObject, ".m")

    fun getArea(): Area {
        return chartManager.getArea(primaryName.value)
    }

    fun getDataProvider(): DataProvider {
        return chartManager.getDataProvider(primaryName.value + dataProviderSuffix)
    }

    fun getDrawer(): ChartState {
        return chartManager.getDrawer(secondaryName.value)
    }

    fun getRange(): ChartRange {
        return chartManager.getRange(primaryName.value)
    }

    fun getTimeline(): Timeline {
        return chartManager.getTimeline(secondaryName.value)
    }

    fun getChartManager(): ChartManager {
        return chartManager
    }
}
