package sp.dralatro.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import java.util.HashMap
import sp.dralatro.annotation.Api
import sp.dralatro.chart.data.AIHandleLineItem
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.MaxMinRange
import sp.dralatro.chart.data.OrderNumItem
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.chart.dataproxy.DataProxy
import sp.dralatro.chart.touch.TouchDetector
import sp.dralatro.core.KLineManager
import sp.dralatro.core.KlineFlavor
import sp.dralatro.request.KLineDataRequest
import sp.dralatro.theme.Theme

/**
 * The candlestick chart view. It owns the chart's [ChartContext] (and so its [ChartManager]), one
 * data source "default" (also reached as "ds0") with its [Timeline], and the touch handling.
 * Every state change reloads the template through [setCurrentDataSource].
 */
@Api
class Chart(context: Context) : View(context) {
    val chartContext = ChartContext(context, this)
    private val chartManager: ChartManager get() = chartContext.chartManager
    private val rawItems = DataItemList<DataItem>()
    private val dataSource = DataSource("default")
    private val timeline = Timeline(dataSource, TemplateSettings.timelineScale)
    private val dataProxy = DataProxy()
    private var flavor = KlineFlavor.NORMAL
    private val backgroundPaint = Paint()
    private var lastMaxMin: Pair<Double, Double>? = null

    private val touchDetector = TouchDetector(context, { dx -> onDrag(dx) }, { factor, focusX -> onPinch(factor, focusX) })
    private val flingController: ChartFlingController

    /** The tag every event of this chart carries. */
    var kLineViewTag: String = "default"
        set(value) {
            field = value
            flingController.setTag(value)
        }

    init {
        chartManager.addDataSource(dataSource, timeline, ChartBuilder.SERIES)
        chartManager.setCurrentDataSource(dataSource.name)
        flingController = ChartFlingController(chartContext, this, touchDetector, ChartBuilder.SERIES)
    }

    fun updateKlineFlavor(flavor: KlineFlavor) {
        this.flavor = flavor
        dataProxy.reset()
        applyFlavor()
        dataChanged(0)
    }

    /** Rebuilds the chart for the data source from the current KLineManager state. */
    fun setCurrentDataSource(name: String) {
        ChartLoader.load(chartContext, name)
        layoutChart()
        invalidate()
    }

    /** Redraws; safe from any thread. */
    fun refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) invalidate() else postInvalidate()
    }

    fun clearData() {
        rawItems.clear()
        dataProxy.reset()
        dataSource.clear()
        KLineManager.getInstance().socketPrice = -1.0
        timeline.reset()
        // A fresh template drops the old ranges, so no price axis or latest-price tag is left; it
        // also hands the empty data to the new providers, lays out and redraws.
        setCurrentDataSource(dataSource.name)
    }

    /** Merges the candles by time; candles before the first one keep the view where it was. */
    fun update(response: KLineDataRequest.KLineDataResponse) {
        val items = response.items
        if (items.isEmpty()) return
        val oldFirst = rawItems.firstOrNull()?.time
        val merged = java.util.TreeMap<Long, DataItem>()
        rawItems.forEach { merged[it.time] = it }
        items.forEach { merged[it.time] = it }
        rawItems.clear()
        rawItems.addAll(merged.values)
        val prepended = if (oldFirst == null) 0 else rawItems.indexOfFirst { it.time == oldFirst }.coerceAtLeast(0)
        applyFlavor()
        KLineManager.getInstance().lastDate = dataSource.items.last().time
        dataChanged(prepended)
    }

    fun update(drawings: Array<DrawingItem>) {
        dataSource.setDrawings(drawings)
        dataChanged(0)
    }

    /**
     * Puts the close of the newest candle as the live price. Providers read it only for the ranges
     * and the drawing, so they are not computed again.
     */
    fun socketPriceRefresh() {
        val last = dataSource.items.lastOrNull() ?: return
        dataSource.socketPrice = last.close
        KLineManager.getInstance().socketPrice = last.close
        layoutChart()
        refresh()
    }

    /** Replaces the signal markers (keyed by signal id). */
    fun updateSignalAlert(alerts: HashMap<String, List<IndicSignalGraphData>>, flag: Boolean) {
        dataSource.signalGraphs.clear()
        dataSource.signalGraphs.putAll(alerts)
        dataChanged(0)
    }

    fun updateHandleLine(items: MutableList<AIHandleLineItem>, resetData: Boolean) {
        if (resetData) dataSource.aiHandleLines.clear()
        dataSource.aiHandleLines.addAll(items)
        dataChanged(0)
    }

    /** Order points in time order: earlier ones go before the stored ones, otherwise they replace them. */
    fun updateOrderPoint(items: ArrayList<OrderNumItem>, loadEarlier: Boolean) {
        val points = dataSource.orderPoints
        if (loadEarlier) {
            points.addAll(0, items)
        } else {
            points.clear()
            points.addAll(items)
        }
        dataChanged(0)
    }

    private fun applyFlavor() {
        val target = dataSource.items
        target.clear()
        if (flavor == KlineFlavor.NORMAL || rawItems.isEmpty()) {
            target.addAll(rawItems)
        } else {
            dataProxy.convert(rawItems, flavor)
            target.addAll(dataProxy.getConverted(flavor))
        }
    }

    private fun dataChanged(prepended: Int) {
        timeline.onDataChanged(prepended)
        chartManager.onDataChanged()
        layoutChart()
        refresh()
    }

    private fun layoutChart() {
        if (width > 0 && height > 0) {
            chartManager.layout(width, height)
            postRanges()
        }
    }

    /** Reports the main range to JS when it changed. */
    private fun postRanges() {
        val range = chartManager.getRange("${ChartBuilder.SERIES}.main") ?: return
        if (range.span <= 0.0 || dataSource.itemCount == 0) return
        val maxMin = Pair(range.min, range.max)
        if (maxMin == lastMaxMin) return
        lastMaxMin = maxMin
        ChartEventManager.postMaxMinRange(MaxMinRange(range.min, range.max), kLineViewTag)
        ChartEventManager.postPriceRangeWidth(range.max - range.min, kLineViewTag)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutChart()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        chartManager.theme?.let { backgroundPaint.color = it.getBackgroundColor(Theme.BACKGROUND_PLOT) }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        layoutChart()
        chartManager.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) flingController.handleTouchDown(event)
        touchDetector.onTouchEvent(event)
        flingController.handleTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) flingController.handleTouchUp(event)
        return true
    }

    override fun computeScroll() {
        flingController.computeScroll()
    }

    /** A drag past the oldest candle asks for earlier data. */
    private fun onDrag(dx: Float) {
        if (timeline.scrollBy(dx) && dx > 0) {
            ChartEventManager.postLeftOverDrag(kLineViewTag)
        }
        invalidate()
    }

    private fun onPinch(factor: Float, focusX: Float) {
        timeline.zoomBy(factor, focusX)
        invalidate()
    }
}
