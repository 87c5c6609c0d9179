package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItemClickInfo
import sp.dralatro.chart.dataProvider.CompositeDataProvider
import sp.dralatro.core.indicator.IndicatorData
import sp.dralatro.theme.Theme

/**
 * The name-keyed registry of one chart: data sources, timelines, areas, ranges, providers,
 * plotters, panels and drawers, the root frame, the time-axis labels and the theme. It also runs
 * the data, range and drawing passes.
 */
@Hide
class ChartManager(val chartContext: ChartContext) {
    private val dataSources = HashMap<String, DataSource>()
    private val timelineMap = HashMap<String, Timeline>()
    private val drawers = HashMap<String, ChartState>()
    private val areaMap = HashMap<String, Area>()
    private val areaList = ArrayList<Area>()
    private val rangeMap = LinkedHashMap<String, ChartRange>()
    private val providers = LinkedHashMap<String, DataProvider>()
    private val plotters = LinkedHashMap<String, ChartPlotter>()
    private val panels = ArrayList<ChartPanel>()
    private var frame: RootFrame? = null
    private val timeLabels = TimelineRange(chartContext, "timeline")
    internal val timelineRange: TimelineRange? get() = timeLabels
    var theme: Theme? = null
        private set
    val settings = ChartSettings()
    var currentDataSource: DataSource? = null
        private set
    var isLoading = false
        private set

    val areas: List<Area> get() = areaList
    val currencySymbol: String get() = ""
    val isConvertCNY: Boolean get() = false
    val isHasWinRateSource: Boolean get() = currentDataSource?.aiWinRateItems?.isNotEmpty() == true

    /** Registers a data source with its timeline and drawer under each of the names. */
    fun addDataSource(dataSource: DataSource, timeline: Timeline, vararg names: String) {
        val drawer = ChartState(timeline)
        for (n in listOf(dataSource.name) + names) {
            dataSources[n] = dataSource
            timelineMap[n] = timeline
            drawers[n] = drawer
        }
    }

    fun setCurrentDataSource(name: String) {
        currentDataSource = dataSources[name]
    }

    fun getDataSource(name: String): DataSource? = dataSources[name]
    fun getTimeline(name: String?): Timeline? = timelineMap[name]
    fun getDrawer(name: String?): ChartState? = drawers[name]
    fun getArea(name: String?): Area? = areaMap[name]
    fun getRange(name: String?): ChartRange? = rangeMap[name]
    fun getDataProvider(name: String): DataProvider? = providers[name]
    fun getPlotter(name: String): ChartPlotter? = plotters[name]
    @JvmName("timelineRangeOf")
    internal fun getTimelineRange(): TimelineRange? = timeLabels

    fun setFrame(frame: RootFrame) { this.frame = frame }

    /** An area is found by its name and by the part after the series, "ds0.main" also as "main". */
    fun setArea(area: Area) {
        areaList.add(area)
        areaMap[area.name] = area
        area.name.substringAfter('.', "").let { if (it.isNotEmpty()) areaMap.putIfAbsent(it, area) }
    }

    /** A range is found by its name and by the part after the series, like areas. */
    fun setRange(range: ChartRange) {
        rangeMap[range.name] = range
        range.name.substringAfter('.', "").let { if (it.isNotEmpty()) rangeMap.putIfAbsent(it, range) }
    }

    fun setDataProvider(provider: DataProvider, name: String = provider.name) { providers[name] = provider }

    /** Plotters draw in the order they are added. */
    fun setPlotter(plotter: ChartPlotter, name: String = plotter.name) {
        plotters[name] = plotter
        plotter.setVisible(true)
    }

    fun addPanel(panel: ChartPanel) { panels.add(panel) }

    fun setTheme(theme: Theme) {
        this.theme = theme
        areaList.forEach { it.applyTheme(theme) }
        panels.forEach { it.applyTheme(theme) }
        plotters.values.forEach { it.applyTheme(theme) }
    }

    /** Drops everything of the loaded template; data sources and timelines stay. */
    fun unloadTemplate(notAiChart: Boolean) {
        isLoading = true
        plotters.values.forEach { it.release() }
        plotters.clear()
        providers.clear()
        rangeMap.clear()
        panels.clear()
        areaMap.clear()
        areaList.clear()
        frame = null
        timeLabels.entries.clear()
    }

    fun finishLoadingTemplate() {
        isLoading = false
        onDataChanged()
    }

    /** Hands the current data to every provider. */
    fun onDataChanged() {
        val ds = currentDataSource ?: return
        if (isLoading) return
        val data = IndicatorData(this, ds)
        // A composite hands the data on to its children, which are registered themselves.
        providers.values.filter { it !is CompositeDataProvider }.forEach { it.calculate(data) }
    }

    /** Sizes the frame and areas to the view, then fits every range to its visible data. */
    fun layout(width: Int, height: Int) {
        val frame = frame ?: return
        frame.layoutChildren(this, width, height)
        frame.layout(0, 0, width, height, true)
        timelineMap.values.toSet().forEach { timeline ->
            val plot = areaList.firstOrNull { it.part == Area.AreaPart.Panel && it !is ChartFrame }
            timeline.setViewWidth(plot?.bounds?.width()?.toFloat() ?: width.toFloat())
        }
        updateRanges()
    }

    fun updateRanges() {
        val timeline = currentDataSource?.let { timelineMap[it.name] } ?: return
        val start = timeline.startIndex
        val end = timeline.endIndex
        // With nothing visible the ranges keep their values, so a range is never set to "no data".
        if (start >= end) return
        providers.values.toSet().forEach { it.updateRange(start, end) }
        rangeMap.values.toSet().forEach { range ->
            val area = areaMap[range.name]
            if (area != null) {
                range.pixelOrigin = area.topEdge + range.padding
                range.pixelEnd = area.bottomEdge - range.padding
            }
            range.updateFromProviders()
            range.updateScale()
            val size = range.pixelEnd - range.pixelOrigin
            range.setLayoutSize(size)
            range.calculateGradations(size)
        }
        updateTimeLabels(timeline)
    }

    /** One label about every 80 dp, on the slot centres. */
    private fun updateTimeLabels(timeline: Timeline) {
        timeLabels.entries.clear()
        if (timeline.itemCount == 0) return
        val step = Math.max(1, (sp.dralatro.chart.util.Dimensions.dipToPx(80f) / timeline.slotWidth).toInt())
        val period = sp.dralatro.util.KlineManagerUtil.periodLong
        val format = if (period >= 24 * 3600 * 1000L) sp.dralatro.util.TimelineUtils.DATE_FORMAT
            else sp.dralatro.util.TimelineUtils.TIME_FORMAT
        val first = (timeline.startIndex + step - 1) / step * step
        var i = first
        while (i < timeline.endIndex) {
            val x = timeline.xOf(i)
            if (x >= 0 && x <= timeline.viewWidth) timeLabels.addEntry(x, timeline.timeAt(i), format)
            i += step
        }
    }

    fun draw(canvas: Canvas) {
        val frame = frame ?: return
        panels.forEach { it.draw(canvas) }
        plotters.values.toList().forEach { plotter ->
            if (!plotter.isVisible()) return@forEach
            val area = areaMap[plotter.subtype]
            val save = canvas.save()
            if (area != null) canvas.clipRect(area.bounds)
            plotter.draw(canvas)
            canvas.restoreToCount(save)
        }
        frame.drawDividers(canvas)
    }

    /**
     * Offers a tap to the plotters, then to the panels; if neither takes it, a tap on a candle's
     * column reports that candle.
     */
    fun handleClickEvent(dsName: String, x: Int, y: Int, tag: String): Boolean {
        for (plotter in plotters.values.toList()) {
            if (plotter.handleClick(dsName, x, y, tag)) return true
        }
        for (panel in panels) {
            if (panel.handleRangeClick(dsName, x, y, tag)) return true
        }
        val timeline = timelineMap[dsName] ?: return false
        val area = areaList.firstOrNull {
            it.part == Area.AreaPart.Panel && it !is ChartFrame && it.bounds.contains(x, y)
        } ?: return false
        val index = timeline.indexAt((x - area.leftEdge).toFloat())
        val item = timeline.dataSource.items.getOrNull(index) ?: return false
        ChartEventManager.postDataItemInfoClick(
            DataItemClickInfo(item.time, item.open, item.high, item.low, item.close, item.volume,
                x.toFloat(), y.toFloat()), tag)
        return true
    }
}
