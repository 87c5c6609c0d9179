/*
 * Turns chart library callbacks into React Native view events. One shared instance is registered
 * with ChartEventManager as both the click listener and the left-over-drag listener. Each callback
 * builds a WritableNativeMap from its payload, usually with the fields nested under "data", and
 * passes it to emit. emit compares the callback's tag with the tag of every chart added through
 * addChart and sends the event to each match by view id, so a chart receives events only between
 * addChart and removeChart. The companion keeps one listener per React application context.
 */
package com.ixvario.kline

import android.text.TextUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.util.HashSet
import sp.dralatro.chart.Chart
import sp.dralatro.chart.ChartEventManager
import sp.dralatro.chart.data.AISRLInfo
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.data.DataItemClickInfo
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.LargeOrderInfo
import sp.dralatro.chart.data.MaxMinRange
import sp.dralatro.chart.data.OrderPoint
import sp.dralatro.chart.data.OrderPointInfo

class GlobalChartListener(private val reactContext: ReactContext) :
    ChartEventManager.OnChartClickListener, ChartEventManager.LeftOverDragListener {

    /**
     * The charts that can receive events. Being a HashSet, adding the same chart twice keeps one
     * entry, and emit visits the charts in no set order.
     */
    private val charts = HashSet<Chart>()

    fun addChart(chart: Chart) {
        charts.add(chart)
    }

    fun removeChart(chart: Chart) {
        charts.remove(chart)
    }

    /**
     * Sends to every registered chart whose tag equals the given tag, so two charts that share a
     * tag both receive the event and an unmatched tag drops it with no error. receiveEvent
     * addresses each view by chart.id.
     */
    private fun emit(eventName: String, data: WritableMap, tag: String) {
        for (chart in charts) {
            if (TextUtils.equals(chart.tag as String, tag)) {
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(chart.id, eventName, data)
            }
        }
    }

    /**
     * Carries no payload, since the event is sent with an empty map.
     */
    override fun onLeftOverDrag(tag: String) {
        emit("onLeftOverDrag", WritableNativeMap(), tag)
    }

    // Range clicks are not forwarded to JS.
    override fun onRangeClick(areaName: String, tag: String) {
    }

    /**
     * A null info produces no event at all, unlike onDataItemClick, which still emits.
     */
    override fun onAISRLClick(aisrlInfo: AISRLInfo?, tag: String) {
        aisrlInfo ?: return
        val params = WritableNativeMap()
        val data = WritableNativeMap()
        data.putDouble("amount", aisrlInfo.amount)
        data.putDouble("price", aisrlInfo.price)
        data.putInt("x", aisrlInfo.x)
        data.putInt("y", aisrlInfo.y)
        params.putMap("data", data)
        emit("onAISRLClick", params, tag)
    }

    /**
     * Always emits, and the price goes out twice: once as the number and once as the caller's
     * text, next to the mode string.
     */
    override fun onAlertCtrlClick(priceDouble: Double, price: String, mode: String, tag: String) {
        val params = WritableNativeMap()
        val data = WritableNativeMap()
        data.putDouble("priceDouble", priceDouble)
        data.putString("price", price)
        data.putString("mode", mode)
        params.putMap("data", data)
        emit("onAlertCtrlClick", params, tag)
    }

    /**
     * A null info still sends the event, with an empty map and no "data" key. "date" is time
     * divided by 1000 before the conversion, so with an integral time such as 90500 the division
     * truncates to 90, while "time" keeps 90500.
     */
    override fun onDataItemClick(dataItemInfo: DataItemClickInfo?, tag: String) {
        val params = WritableNativeMap()
        if (dataItemInfo != null) {
            val data = WritableNativeMap()
            data.putDouble("time", dataItemInfo.time.toDouble())
            data.putDouble("date", (dataItemInfo.time / 1000).toDouble())
            data.putDouble("open", dataItemInfo.open.toDouble())
            data.putDouble("high", dataItemInfo.high.toDouble())
            data.putDouble("low", dataItemInfo.low.toDouble())
            data.putDouble("close", dataItemInfo.close.toDouble())
            data.putDouble("volume", dataItemInfo.volume.toDouble())
            data.putDouble("x", dataItemInfo.x.toDouble())
            data.putDouble("y", dataItemInfo.y.toDouble())
            params.putMap("data", data)
        }
        emit("onDataItemClick", params, tag)
    }

    /**
     * The event is named "onGetMaxMinRange", not the callback's own name. A null range sends a map
     * without "data".
     */
    override fun getMaxMinRange(range: MaxMinRange?, tag: String) {
        val params = WritableNativeMap()
        if (range != null) {
            val data = WritableNativeMap()
            data.putDouble("minValue", range.minValue)
            data.putDouble("maxValue", range.maxValue)
            params.putMap("data", data)
        }
        emit("onGetMaxMinRange", params, tag)
    }

    /**
     * The event is named "onPriceRangeWidth" and carries only the width under "data".
     */
    override fun priceRangeWidth(width: Double, tag: String) {
        val params = WritableNativeMap()
        val data = WritableNativeMap()
        data.putDouble("width", width)
        params.putMap("data", data)
        emit("onPriceRangeWidth", params, tag)
    }

    /**
     * A null info still emits, with no "data" key. Each field is copied under its own snake_case
     * name.
     */
    override fun onLargeOrderClick(largeOrderInfo: LargeOrderInfo?, tag: String) {
        val params = WritableNativeMap()
        if (largeOrderInfo != null) {
            val data = WritableNativeMap()
            data.putString("coin_type", largeOrderInfo.coin_type)
            data.putDouble("depth_amount", largeOrderInfo.depth_amount)
            data.putDouble("depth_price", largeOrderInfo.depth_price)
            data.putInt("depth_state", largeOrderInfo.depth_state)
            data.putDouble("depth_turnover", largeOrderInfo.depth_turnover)
            data.putString("depth_type", largeOrderInfo.depth_type)
            data.putDouble("high_trade_amount", largeOrderInfo.high_trade_amount)
            data.putDouble("high_trade_turnover", largeOrderInfo.high_trade_turnover)
            data.putDouble("miss_time", largeOrderInfo.miss_time)
            data.putDouble("position_sub", largeOrderInfo.position_sub)
            data.putDouble("start_time", largeOrderInfo.start_time)
            data.putDouble("trade_amount", largeOrderInfo.trade_amount)
            data.putDouble("trade_count", largeOrderInfo.trade_count)
            data.putDouble("trade_rate", largeOrderInfo.trade_rate)
            data.putDouble("trade_turnover", largeOrderInfo.trade_turnover)
            data.putString("trade_type", largeOrderInfo.trade_type)
            data.putInt("x", largeOrderInfo.x)
            params.putMap("data", data)
        }
        emit("onLargeOrderClick", params, tag)
    }

    /**
     * A null point info emits nothing. The point's orderType goes out under "type", and each order
     * item becomes a map in "orderItems".
     */
    override fun onOrderPointClick(pointInfo: OrderPointInfo?, tag: String) {
        pointInfo ?: return
        val params = WritableNativeMap()
        val data = WritableNativeMap()
        data.putDouble("time", pointInfo.time.toDouble())
        data.putInt("type", pointInfo.orderType)
        data.putDouble("displayValue", pointInfo.displayValue)
        data.putInt("num", pointInfo.num)
        // The array is always attached, so JS gets an empty "orderItems" list when the point has
        // no items.
        val orderItems = WritableNativeArray()
        pointInfo.orderItems?.let {
            for (orderPoint in it) {
                val orderItem = WritableNativeMap()
                orderItem.putInt("type", orderPoint.type)
                orderItem.putInt("marketType", orderPoint.marketType)
                orderItem.putDouble("price", orderPoint.price)
                orderItem.putDouble("amount", orderPoint.amount)
                orderItem.putDouble("createTime", orderPoint.createTime)
                orderItem.putString("priceText", orderPoint.priceText)
                orderItem.putString("amountText", orderPoint.amountText)
                orderItem.putString("id", orderPoint.id)
                orderItem.putString("coin", orderPoint.coin)
                orderItem.putString("currencyText", orderPoint.currencyText)
                orderItem.putBoolean("visibleState", orderPoint.visibleState)
                orderItems.pushMap(orderItem)
            }
        }
        data.putArray("orderItems", orderItems)
        params.putMap("data", data)
        emit("onOrderPointClick", params, tag)
    }

    /**
     * Always emits x and y. The signal's fields are nested under "indicSignalGraphData" only when
     * the data is non-null.
     */
    override fun onSignalAlertClick(
        indicSignalGraphData: IndicSignalGraphData?,
        x: Int,
        y: Int,
        tag: String
    ) {
        val params = WritableNativeMap()
        val data = WritableNativeMap()
        indicSignalGraphData?.let {
            val graphData = WritableNativeMap()
            graphData.putString("id", it.id)
            graphData.putString("name", it.name)
            graphData.putString("param", it.param)
            graphData.putString("period", it.period)
            graphData.putInt("periodNum", it.periodNum)
            graphData.putDouble("price", it.price)
            graphData.putString("remark", it.remark)
            graphData.putString("show", it.show)
            graphData.putString("side", it.side)
            graphData.putDouble("time", it.time.toDouble())
            graphData.putString("triggerShow", it.triggerShow)
            data.putMap("indicSignalGraphData", graphData)
        }
        data.putInt("x", x)
        data.putInt("y", y)
        params.putMap("data", data)
        emit("onSignalAlertClick", params, tag)
    }

    /**
     * A null item still emits, with an empty map and no "data" key.
     */
    override fun onWinRateClick(winRateInfo: AIWinRateItem?, tag: String) {
        val params = WritableNativeMap()
        winRateInfo?.let {
            val data = WritableNativeMap()
            data.putString("id", it.id)
            data.putDouble("signal_time_s", it.signal_time_s)
            data.putDouble("signal_time", it.signal_time)
            data.putString("signal_type", it.signal_type)
            data.putString("signal_price", it.signal_price)
            data.putString("side", it.side)
            data.putDouble("capital_rate", it.capital_rate)
            data.putDouble("history_win_rate", it.history_win_rate)
            data.putDouble("advise_win_rate", it.advise_win_rate)
            data.putDouble("advise_loss_rate", it.advise_loss_rate)
            data.putInt("state", it.state)
            data.putString("price", it.price)
            data.putBoolean("isNew", it.isNew)

            params.putMap("data", data)
        }
        emit("onWinRateClick", params, tag)
    }

    companion object {
        /**
         * One instance per React application context: a new one (a JS reload) gets a new
         * listener, so its charts' events go out through it and the old context is let go. The
         * themed contexts of the views share the current listener.
         */
        private var instance: GlobalChartListener? = null

        /**
         * Makes a new listener when none exists, or when given a ReactApplicationContext that is
         * not the same object as the current one's. Any other context, such as a view's themed
         * context, gets the existing listener even though that listener was built from a different
         * context. The new listener starts with an empty chart set and does not take over the old
         * one's charts. Synchronized, so two concurrent first calls still create only one
         * instance.
         */
        @Synchronized
        fun getInstance(reactContext: ReactContext): GlobalChartListener {
            if (instance == null || reactContext is ReactApplicationContext && reactContext !== instance?.reactContext) {
                instance = GlobalChartListener(reactContext)
            }
            // Non-null here, because the branch above assigns it whenever it was null.
            return instance!!
        }
    }
}
