/*
 * Connects a React Native chart view to the native chart widget, turning the props and commands
 * sent from JavaScript (ReadableMap and ReadableArray) into chart items and settings. Most
 * settings go to process-wide singletons (KLineManager, ColorSetManager, KlineManagerUtil,
 * ConfigManager) instead of the chart object, so they reach every chart at once, and many setters
 * then call setCurrentDataSource("default") on the chart. Each chart gets a random UUID tag when
 * it is created. That tag is the key to a ChartViewHolder in a shared map, which keeps the last
 * signal alert map so clearData can put it back. createViewInstance must run before anything looks
 * up the holder by tag, and onDropViewInstance removes the entry. The data methods read a "data"
 * array, build item lists while skipping null entries, and hand the lists to the chart.
 */
package com.ixvario.kline

import android.graphics.Color
import android.graphics.PointF
import app.dralatro.core.indicator.config.ConfigManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import sp.dralatro.chart.Chart
import sp.dralatro.chart.data.AIHandleLineItem
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.OrderNumItem
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.chart.data.drawing.DrawingItem.Options
import sp.dralatro.chart.data.drawing.DrawingItem.PercentageCell
import sp.dralatro.chart.data.drawing.DrawingPoint
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.RightBlankType
import sp.dralatro.core.ColorSetManager
import sp.dralatro.core.KLineManager
import sp.dralatro.core.KlineFlavor
import sp.dralatro.request.KLineDataRequest
import sp.dralatro.util.KlineCountDownManager
import sp.dralatro.util.KlineManagerUtil

/**
 * One instance can serve many chart views, because per-view state lives in the companion map keyed
 * by each chart's tag and not in instance fields.
 */
class RNKlineViewManagerImpl(private val reactContext: ReactApplicationContext) {

    companion object {
        const val NAME = "RNKlineView"

        /**
         * Keyed by the UUID tag that createViewInstance gives each chart; the map is shared by
         * every instance of this class.
         */
        private val chartViewHolderMap = HashMap<String, ChartViewHolder>()

        /**
         * The three accessors synchronize on the same companion object, so reads, writes and
         * removals of the map never interleave.
         */
        @Synchronized
        fun getChartViewHolder(tag: String): ChartViewHolder? {
            // Gives null for a tag that was never registered or has already been removed, so
            // callers must handle a missing holder.
            return chartViewHolderMap[tag]
        }

        @Synchronized
        fun setChartViewHolder(tag: String, viewHolder: ChartViewHolder) {
            // Registering the same tag again replaces the earlier holder.
            chartViewHolderMap[tag] = viewHolder
        }

        @Synchronized
        fun removeChartViewHolder(tag: String) {
            chartViewHolderMap.remove(tag)
        }
    }

    /**
     * The switch calls below change global indicator state, so creating a new view also resets
     * those switches for charts that already exist.
     */
    fun createViewInstance(reactContext: ThemedReactContext): Chart {
        val chart = Chart(reactContext)
        KlineManagerUtil.setSwitchOn(IndicatorType.HUE)
        KlineManagerUtil.setSwitchOn(IndicatorType.LATEST_PRICE)
        KlineManagerUtil.setSwitchOn(IndicatorType.ORDER_POINT)
        KlineManagerUtil.setSwitchOff(IndicatorType.ALERT_CTRL)

        // configIndicator calls the same reset before it turns on its own indicator lists.
        KlineManagerUtil.setIndicatorOff()
        KlineManagerUtil.setIndicatorValue(IndicatorType.Y_AXIS_TYPE, 0)
        chart.updateKlineFlavor(KlineFlavor.NORMAL) // k线风格

        chart.setCurrentDataSource("default")
        chart.onCancelPendingInputEvents()

        // A random UUID keeps holder keys unique per view. The tag is stored both as the view tag
        // and as kLineViewTag, and later methods cast chart.tag to String, so it has to stay a
        // String.
        val tag = UUID.randomUUID().toString()
        chart.setTag(tag)
        chart.kLineViewTag = tag
        // Registered here so that updateSignalAlert and clearData can find this chart's holder by
        // its tag.
        setChartViewHolder(tag, ChartViewHolder(null))
        // Registration with the global listener is undone in onDropViewInstance, so every created
        // chart has to pass through that method.
        GlobalChartListener.getInstance(reactContext).addChart(chart)

        return chart
    }

    /**
     * Needs the String tag set in createViewInstance; the cast fails for any other tag value.
     */
    fun onDropViewInstance(chart: Chart) {
        GlobalChartListener.getInstance(this.reactContext).removeChart(chart)
        removeChartViewHolder(chart.tag as String)
    }

    /**
     * The writes are posted with runOnUiQueueThread instead of running on the caller's thread.
     * Light and dark variants get the same value, so switching theme does not change the MA, EMA
     * or BOLL line colors.
     */
    private fun configKlineIndicatorColor(manager: ColorSetManager) {
        this.reactContext.runOnUiQueueThread {
            manager.setMALine0LightColor(Color.parseColor("#A65B00"))
            manager.setMALine1LightColor(Color.parseColor("#8EECD0"))
            manager.setMALine2LightColor(Color.parseColor("#A98BFF"))
            manager.setMALine0DarkColor(Color.parseColor("#A65B00"))
            manager.setMALine1DarkColor(Color.parseColor("#8EECD0"))
            manager.setMALine2DarkColor(Color.parseColor("#A98BFF"))

            manager.setEMALine0LightColor(Color.parseColor("#3363C2"))
            manager.setEMALine1LightColor(Color.parseColor("#C6D668"))
            manager.setEMALine2LightColor(Color.parseColor("#28A97E"))
            manager.setEMALine0DarkColor(Color.parseColor("#3363C2"))
            manager.setEMALine1DarkColor(Color.parseColor("#C6D668"))
            manager.setEMALine2DarkColor(Color.parseColor("#28A97E"))

            manager.setBOLLMidLineLightColor(Color.parseColor("#4894EC"))
            manager.setBOLLUPLineLightColor(Color.parseColor("#ED7E3A"))
            manager.setBOLLDownLineLightColor(Color.parseColor("#BC28B3"))
            manager.setBOLLMidLineDarkColor(Color.parseColor("#4894EC"))
            manager.setBOLLUPDarkColor(Color.parseColor("#ED7E3A"))
            manager.setBOLLDownLineDarkColor(Color.parseColor("#BC28B3"))
        }
    }

    /**
     * Color preferences are cleared first, then the fixed indicator colors are queued, then each
     * key that is present is applied. A key left out of param keeps the cleared state, not the
     * value from the previous call. Each given color goes to both the light and the dark slot.
     */
    fun setTheme(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }

        val klineManager = KLineManager.getInstance()
        val manager = ColorSetManager.getInstance()

        manager.clearColorPreference()
        configKlineIndicatorColor(manager)

        if (param.hasKey("klineBg")) {
            val c = Color.parseColor(param.getString("klineBg"))
            manager.setKLineBgLightColor(c)
            manager.setKLineBgDarkColor(c)
        }
        if (param.hasKey("priceTagBg")) {
            val c = Color.parseColor(param.getString("priceTagBg"))
            manager.setPriceTagBgLightColor(c)
            manager.setPriceTagBgDarkColor(c)
        }
        if (param.hasKey("gridHLine")) {
            val c = Color.parseColor(param.getString("gridHLine"))
            manager.setGridHLineLightColor(c)
            manager.setGridHLineDarkColor(c)
        }
        if (param.hasKey("gridBorderLine")) {
            val c = Color.parseColor(param.getString("gridBorderLine"))
            manager.setGridBorderLineLightColor(c)
            manager.setGridBorderLineDarkColor(c)
        }
        // The "increase" color is used both for the main up color and for the text color of
        // positive growth; "decrease" does the same for down and negative.
        if (param.hasKey("increase")) {
            val c = Color.parseColor(param.getString("increase"))
            manager.setMainGreenLightColor(c)
            manager.setMainGreenLineDarkColor(c)
            manager.setGrowthTextPoLightColor(c)
            manager.setGrowthTextPoDarkColor(c)
        }
        if (param.hasKey("decrease")) {
            val c = Color.parseColor(param.getString("decrease"))
            manager.setMainRedLightColor(c)
            manager.setMainRedLineDarkColor(c)
            manager.setGrowthTextNeLightColor(c)
            manager.setGrowthTextNeDarkColor(c)
        }
        if (param.hasKey("rightRange")) {
            val c = Color.parseColor(param.getString("rightRange"))
            manager.setRightRangeLightColor(c)
            manager.setRightRangeDarkColor(c)
        }

        // 上下价格横线
        manager.setHandleLineLightColor(Color.BLACK)
        manager.setHandleLineDarkColor(Color.BLACK)
        manager.setHandleLineTextLightColor(Color.WHITE)
        manager.setHandleLineTextDarkColor(Color.WHITE)
        // These handle-line and display flags are written on every call, whatever param contains.
        klineManager.handleLineSize = 1.0f
        klineManager.handleLineIsLeft = true
        klineManager.isShowSpecialDecimal = true// 直接显示数值
        klineManager.isHideSignalInfo = true
        klineManager.isReverseColor = false

        // HUE becomes 2 when name is "dark" and 1 for any other name.
        KLineManager.getInstance().setIndicatorValue(IndicatorType.HUE, if (param.getString("name") == "dark") 2 else 1)
        chart.setCurrentDataSource("default")
    }

    fun setAreaProportion(chart: Chart, proportions: ReadableMap?) {
        if (proportions == null) {
            return
        }

        // A key that is missing or null falls back to the default of 3 for the main area and 1 for
        // the sub area. For example, {mainAreaProportion: 4} gives 4 and 1.
        val mainArea = if (proportions.hasKey("mainAreaProportion") && !proportions.isNull("mainAreaProportion")) proportions.getInt("mainAreaProportion") else 3
        val subArea = if (proportions.hasKey("subAreaProportion") && !proportions.isNull("subAreaProportion")) proportions.getInt("subAreaProportion") else 1
        KLineManager.getInstance().mainAreaProportion = mainArea
        KLineManager.getInstance().subAreaProportion = subArea

        chart.setCurrentDataSource("default")
    }

    /**
     * The symbol goes to the global manager and not to the chart passed in, so every chart shares
     * it.
     */
    fun setSymbol(chart: Chart, symbol: String?) {
        if (symbol == null) {
            return
        }
        KLineManager.getInstance().coin = symbol
    }

    fun setPrecision(chart: Chart, precision: Int) {
        // A negative precision is ignored; zero is accepted and stored as the decimal count.
        if (precision < 0) {
            return
        }
        KLineManager.getInstance().decimal = precision
    }

    fun setInterval(chart: Chart, interval: String?) {
        if (interval == null) {
            return
        }
        // The interval string is converted by Utils.toDayInterval before it is stored as the
        // current period.
        val period = Utils.toDayInterval(interval)
        KLineManager.getInstance().writeCurrentPeriodPair(period)
        // The end countdown restarts only when its switch is already on, so a period change does
        // not start a countdown that setShowCountDown turned off.
        if (KlineManagerUtil.isSwitchOn(IndicatorType.END_COUNT_DOWN)) {
            KlineCountDownManager.startEndCountDownTimerTask(chart)
        }
    }

    fun setTrailPosition(chart: Chart, position: String?) {
        if (position == null) {
            return
        }
        // Any value other than "left" or "center", including a misspelled one, falls back to
        // RIGHT.
        val rightBlank = when (position) {
            "left" -> RightBlankType.LEFT
            "center" -> RightBlankType.MID
            "right" -> RightBlankType.RIGHT
            else -> RightBlankType.RIGHT
        }
        KLineManager.getInstance().setIndicatorValue(IndicatorType.RIGHT_BLANK, rightBlank)
    }

    /**
     * Entries are grouped by their id, in array order, so the last entry of each list is the newest
     * signal under that id. A null param or one without data gives an empty map.
     */
    private fun toAlertMap(param: ReadableMap?): HashMap<String, List<IndicSignalGraphData>> {
        // The map is built fresh on every call, so a call replaces earlier alerts instead of
        // adding to them.
        val alertMap = HashMap<String, List<IndicSignalGraphData>>()
        if (param == null || !param.hasKey("data")) {
            return alertMap
        }
        val data = param.getArray("data")!!
        val n = data.size()
        for (i in 0 until n) {
            val item = data.getMap(i) ?: continue
            // time is read as a double and truncated to Long, so a fractional timestamp loses its
            // fraction.
            val time = item.getDouble("time").toLong()
            val price = item.getDouble("price")
            val signalSide = item.getString("side") ?: ""
            val signalName = item.getString("name") ?: ""
            val signalShow = item.getString("show") ?: ""
            val triggerShow = item.getString("triggerShow") ?: ""
            // An entry with no id is grouped under the key "" together with every other entry that
            // has no id.
            val klineId = item.getString("id") ?: ""
            val klineParam = item.getString("param") ?: ""
            val klinePeriod = item.getString("period") ?: ""
            // periodNum defaults to 1 when the key is absent.
            val klinePeriodNum = if (item.hasKey("periodNum")) item.getInt("periodNum") else 1
            val remark = item.getString("remark") ?: ""

            val signal = IndicSignalGraphData(time, price, signalSide, signalName, signalShow,
                triggerShow, klineId, klineParam, klinePeriod, klinePeriodNum, remark
            )
            // The stored value is a read-only List, so each new signal copies the current list
            // into a new ArrayList, appends to it and puts it back. Three entries with id "a" give
            // one list of three, in array order.
            val list = ArrayList<IndicSignalGraphData>(alertMap[klineId] ?: emptyList())
            list.add(signal)
            alertMap[klineId] = list
        }
        return alertMap
    }

    fun setShowCandleInfo(chart: Chart, isShow: Boolean) {
        // The setting goes to the global manager, so it applies to all charts.
        KLineManager.getInstance().isShowCandleInfo(isShow)
    }

    fun setShowCountDown(chart: Chart, isShow: Boolean) {
        // The countdown timer is started or stopped for this chart only.
        if (isShow) {
            KlineCountDownManager.startEndCountDownTimerTask(chart)
        } else {
            KlineCountDownManager.stopEndCountDownTimerTask(chart)
        }
    }

    /**
     * Adds the event names to the given map, or to a new one when constants is null, and returns
     * that same map. Each event's registrationName equals its key, so the JavaScript prop has the
     * same name as the native event.
     */
    fun getExportedCustomDirectEventTypeConstants(constants: MutableMap<String, Any>?): MutableMap<String, Any> {
        val map = constants ?: HashMap<String, Any>()

        val events = MapBuilder.builder<String, Any>()
        events.put("onLeftOverDrag", MapBuilder.of("registrationName", "onLeftOverDrag"))
        events.put("onAISRLClick", MapBuilder.of("registrationName", "onAISRLClick"))
        events.put("onAlertCtrlClick", MapBuilder.of("registrationName", "onAlertCtrlClick"))
        events.put("onDataItemClick", MapBuilder.of("registrationName", "onDataItemClick"))
        events.put("onLargeOrderClick", MapBuilder.of("registrationName", "onLargeOrderClick"))
        events.put("onOrderPointClick", MapBuilder.of("registrationName", "onOrderPointClick"))
        events.put("onSignalAlertClick", MapBuilder.of("registrationName", "onSignalAlertClick"))
        events.put("onWinRateClick", MapBuilder.of("registrationName", "onWinRateClick"))
        events.put("onGetMaxMinRange", MapBuilder.of("registrationName", "onGetMaxMinRange"))
        events.put("onPriceRangeWidth", MapBuilder.of("registrationName", "onPriceRangeWidth"))

        map.putAll(events.build())

        return map
    }

    fun refresh(chart: Chart) {
        // Resets the data source before redrawing, the same as the setters do.
        chart.setCurrentDataSource("default")
        chart.refresh()
    }

    /**
     * Clearing the chart would remove signal alerts as well, so the map last stored by
     * updateSignalAlert is applied again. If there is no holder or no stored map, nothing is
     * restored.
     */
    fun clearData(chart: Chart) {
        chart.clearData()
        val viewHolder = getChartViewHolder(chart.tag as String)
        val alertMap = viewHolder?.alertMap
        if (alertMap != null) {
            chart.updateSignalAlert(alertMap, false)
        }
    }

    /**
     * Every bar field is read as a double, and time is truncated to Long. A null param or a
     * missing "data" array ends the call without touching the chart.
     */
    fun update(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }
        val data = param.getArray("data") ?: return

        val list = ArrayList<DataItem>()
        val len = data.size()
        for (i in 0 until len) {
            val v = data.getMap(i) ?: continue
            list.add(DataItem(
                v.getDouble("time").toLong(),
                v.getDouble("open"),
                v.getDouble("high"),
                v.getDouble("low"),
                v.getDouble("close"),
                v.getDouble("volume")))
        }

        val response = KLineDataRequest.KLineDataResponse()
        response.items.addAll(list)
        chart.update(response)

        // 更新k线数据
        if (list.size == 1) {
            chart.socketPriceRefresh()
        } else {
            chart.refresh()
        }
    }

    fun updateHandleLine(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }
        val data = param.getArray("data") ?: return
        // resetData defaults to true when the key is absent.
        val resetData = if (param.hasKey("resetData")) param.getBoolean("resetData") else true

        val list = ArrayList<AIHandleLineItem>()
        val len = data.size()
        for (i in 0 until len) {
            val v = data.getMap(i) ?: continue
            // A missing tag or color becomes "", and textColor is "" unless the key is present
            // with a non-null value.
            list.add(AIHandleLineItem(
                v.getDouble("price"),
                v.getString("tag") ?: "",
                v.getString("color") ?: "",
                if (v.hasKey("textColor")) (v.getString("textColor") ?: "") else ""))
        }

        chart.updateHandleLine(list.toMutableList(), resetData)
    }

    fun updateOrderPoint(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }
        val data = param.getArray("data") ?: return
        // loadEarlier is read without a hasKey check, so the key has to be present.
        val loadEarlier = param.getBoolean("loadEarlier")

        val list = ArrayList<OrderNumItem>()
        val len = data.size()
        for (i in 0 until len) {
            val v = data.getMap(i) ?: continue
            // A missing buy or sell price or count defaults to 0 or 0.0; time is required.
            list.add(
                OrderNumItem(
                v.getDouble("time").toLong(),
                if (v.hasKey("buyPrice")) v.getDouble("buyPrice") else 0.0,
                if (v.hasKey("sellPrice")) v.getDouble("sellPrice") else 0.0,
                if (v.hasKey("buyNum")) v.getInt("buyNum") else 0,
                if (v.hasKey("sellNum")) v.getInt("sellNum") else 0)
            )
        }

        chart.updateOrderPoint(list, loadEarlier)
    }

    fun updateSignalAlert(chart: Chart, param: ReadableMap?) {
        // A null param gives an empty map, and that empty map is both sent and stored, which
        // clears this chart's alerts.
        val alertMap = toAlertMap(param)

        chart.updateSignalAlert(alertMap, false)

        // The map is kept in the holder so that clearData can apply it again after the bars are
        // cleared.
        val viewHolder = getChartViewHolder(chart.tag as String)
        viewHolder?.alertMap = alertMap
    }

    /**
     * Each drawing needs "points", "decisionPoints" and "isSelected". The non-null assertions fail
     * when either array is absent, while "options" is optional.
     */
    fun updateDrawing(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }
        val drawings = param.getArray("data") ?: return

        val array = ArrayList<DrawingItem>()
        for (i in 0 until drawings.size()) {
            val v = drawings.getMap(i) ?: continue

            // 点的定义
            val points = v.getArray("points")!!
            // In each point, x is truncated to Long, y stays a double and s is read as an int;
            // null points are dropped.
            val newPoints = ArrayList<DrawingPoint>()
            for (j in 0 until points.size()) {
                val point = points.getMap(j)
                if (point != null) {
                    newPoints.add(DrawingPoint(
                        point.getDouble("x").toLong(),
                        point.getDouble("y"),
                        point.getInt("s"))
                    )
                }
            }

            // 阈值线的定义
            val decisionPoints = v.getArray("decisionPoints")!!
            // Decision points are narrowed from double to float for PointF.
            val newDecisionPoints = ArrayList<PointF>()
            for (j in 0 until decisionPoints.size()) {
                val point = decisionPoints.getMap(j)
                if (point != null) {
                    newDecisionPoints.add(PointF(
                        point.getDouble("x").toFloat(),
                        point.getDouble("y").toFloat()
                    ))
                }
            }

            // 配置
            val options = if (v.hasKey("options") &&
                v.getMap("options") != null) {
                val optionsMap = v.getMap("options")!!

                // The dash pattern is converted value by value to floats. A missing or null
                // "lineDash" leaves it null.
                val lineDashList = if (optionsMap.hasKey("lineDash") &&
                    optionsMap.getArray("lineDash") != null) {
                    val lineDash = optionsMap.getArray("lineDash")!!
                    val newLineDash = ArrayList<Float>()
                    for (j in 0 until lineDash.size()) {
                        newLineDash.add(lineDash.getDouble(j).toFloat())
                    }
                    newLineDash
                } else {
                    null
                }

                // Options中的百分比填充
                val percentageCells = if (optionsMap.hasKey("percentageList") &&
                    optionsMap.getArray("percentageList") != null) {
                    val percentageList = optionsMap.getArray("percentageList")!!
                    val cells = ArrayList<PercentageCell>()
                    for (j in 0 until percentageList.size()) {
                        val cell = percentageList.getMap(j) ?: continue
                        cells.add(PercentageCell(cell.getBoolean("display"), cell.getString("percentage") ?: ""))
                    }
                    cells
                } else {
                    null
                }

                // Every option whose key is missing stays null, which keeps "not given" apart from
                // an explicit value. Color strings are parsed with Color.parseColor.
                Options(
                    if (optionsMap.hasKey("isLocked")) optionsMap.getBoolean("isLocked") else null,
                    if (optionsMap.hasKey("lineWidth")) optionsMap.getDouble("lineWidth").toFloat() else null,
                    if (optionsMap.hasKey("lineColor")) Color.parseColor(optionsMap.getString("lineColor")) else null,
                    if (optionsMap.hasKey("background")) Color.parseColor(optionsMap.getString("background")) else null,
                    if (optionsMap.hasKey("showBackground")) optionsMap.getBoolean("showBackground") else null,
                    lineDashList,
                    if (optionsMap.hasKey("fontText")) optionsMap.getString("fontText") else null,
                    if (optionsMap.hasKey("fontSize")) optionsMap.getDouble("fontSize").toFloat() else null,
                    if (optionsMap.hasKey("fontWeight")) optionsMap.getInt("fontWeight") else null,
                    if (optionsMap.hasKey("fontColor")) Color.parseColor(optionsMap.getString("fontColor")) else null,
                    if (optionsMap.hasKey("fontWidth")) optionsMap.getDouble("fontWidth").toFloat() else null,
                    percentageList = percentageCells
                )
            } else {
                null
            }

            array.add(
                DrawingItem(
                    points = newPoints.toTypedArray(),
                    type = v.getString("name") ?: "",
                    id = v.getString("id") ?: "",
                    options = options,
                    isSelected = v.getBoolean("isSelected"),
                    decisionPoints = newDecisionPoints
                )
            )
        }

        // All drawings go to the chart in one call, as a single array.
        chart.update(array.toTypedArray())
    }

    /**
     * Both arrays are required because of the non-null assertions. Names are mapped to type codes
     * by Utils, all indicators are switched off, and then only the listed ones are switched on, so
     * any indicator left out of both lists ends up off.
     */
    fun configIndicator(chart: Chart, param: ReadableMap?) {
        if (param == null) {
            return
        }
        val mainIndicators = param.getArray("mainIndicators")!!
        val subIndicators = param.getArray("subIndicators")!!

        val mainSize = mainIndicators.size()
        val mainIndicatorArray = IntArray(mainSize)
        val subSize = subIndicators.size()
        val subIndicatorArray = IntArray(subSize)

        for (i in 0 until mainSize) {
            val v = mainIndicators.getString(i)!!
            mainIndicatorArray[i] = Utils.toMainIndicatorType(v)
        }
        for (i in 0 until subSize) {
            val v = subIndicators.getString(i)!!
            subIndicatorArray[i] = Utils.toSubIndicatorType(v)
        }

        KlineManagerUtil.setIndicatorOff()
        // The boolean chooses the area: true for the main indicators, false for the sub
        // indicators.
        KlineManagerUtil.switchKlineIndicator(true, *mainIndicatorArray)
        KlineManagerUtil.switchKlineIndicator(false, *subIndicatorArray)

        chart.setCurrentDataSource("default")
    }

    /**
     * Entries with a null map, no "indicator", a key that ConfigManager does not know, or no
     * "params" are skipped. Each index must fall within indicatorParams, and within visibleItems
     * when "visible" is given. {indicator, params:[{index:0, value:7}]} sets param 0 to 7.
     */
    fun configIndicatorParams(chart: Chart, dataArray: ReadableArray) {

        for (i in 0 until dataArray.size()) {
            val v = dataArray.getMap(i) ?: continue
            val indicator = v.getString("indicator") ?: continue
            val indicatorKey = Utils.toIndicatorKey(indicator)
            val indicatorConfig = ConfigManager.indicatorConfigs[indicatorKey] ?: continue
            val params = v.getArray("params") ?: continue
            for (j in 0 until params.size()) {
                val param = params.getMap(j) ?: continue
                val index = param.getInt("index")

                if (param.hasKey("value")) {
                    indicatorConfig.indicatorParams[index].value = param.getInt("value")
                }
                if (param.hasKey("floatValue")) {
                    indicatorConfig.indicatorParams[index].floatValue = param.getDouble("floatValue").toFloat()
                }
                if (param.hasKey("visible")) {
                    indicatorConfig.visibleItems[index].visible = param.getBoolean("visible")
                }
            }
            // Saved once per indicator, after all of its params have been applied.
            indicatorConfig.save()
        }

    }

    fun setLocale(chart: Chart, locale: String?) {
    }

}
