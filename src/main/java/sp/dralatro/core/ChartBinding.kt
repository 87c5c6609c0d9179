/*
 * Resolves a series' chart components from a ChartManager by name: area, range and data provider
 * are looked up by the series' subtype, while drawer and timeline are looked up by its type. Each
 * getter queries the manager on every access, so results follow the manager's current registry.
 * The names are read lazily, once each, on first use.
 */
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
    val chartManager: ChartManager,
    private val names: SeriesName,
    private val dataProviderSuffix: String
) {

    /**
     * Read once on first access; later changes to the SeriesName's subtype are not seen by this
     * binding.
     */
    private val primaryName: Lazy<String?> = lazy { names.subtype }

    private val secondaryName: Lazy<String?> = lazy { names.type }

    private val seriesId = lazy { names.name }

    /**
     * Secondary constructor that supplies ".m" as the data provider suffix.
     */
    constructor(mgr: ChartManager, nameObject: SeriesName) : this(mgr, nameObject, ".m")

    val area: Area? get() = chartManager.getArea(primaryName.value)

    /**
     * The key is the subtype with the suffix appended, for example subtype "ma" with the default
     * ".m" gives "ma.m". A null subtype concatenates as "null.m".
     */
    val dataProvider: DataProvider? get() = chartManager.getDataProvider(primaryName.value + dataProviderSuffix)

    val drawer: ChartState? get() = chartManager.getDrawer(secondaryName.value)

    val range: ChartRange? get() = chartManager.getRange(primaryName.value)

    val timeline: Timeline? get() = chartManager.getTimeline(secondaryName.value)

    val manager: ChartManager get() = chartManager

    fun area(): Area? = area

    fun range(): ChartRange? = range

    fun timeline(): Timeline? = timeline

    fun chartManager(): ChartManager = chartManager
}
