/*
 * Routes chart interaction events from inside the library to at most one registered click listener
 * and one left-over-drag listener. Each post method reads its weak reference and passes its
 * arguments, including the tag, on unchanged. When no listener is set, or the listener has been
 * garbage-collected, the event is dropped without error. Registering a listener replaces the
 * earlier one of the same kind, so callers share a single slot per kind.
 */
package sp.dralatro.chart

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

import sp.dralatro.annotation.Api
import sp.dralatro.chart.data.AISRLInfo
import sp.dralatro.chart.data.AIWinRateItem
import sp.dralatro.chart.data.DataItemClickInfo
import sp.dralatro.chart.data.IndicSignalGraphData
import sp.dralatro.chart.data.LargeOrderInfo
import sp.dralatro.chart.data.MaxMinRange
import sp.dralatro.chart.data.OrderPointInfo

@Api
object ChartEventManager {

    /**
     * Held weakly so that the manager does not keep a listener alive; the caller must keep its own
     * strong reference or events stop arriving.
     */
    private var refLeftOverDragListener: WeakReference<LeftOverDragListener>? = null
    private var refClickListener: WeakReference<OnChartClickListener>? = null

    internal fun postLargeOrderClick(pointInfo: LargeOrderInfo?, tag: String) {
        refClickListener?.get()?.onLargeOrderClick(pointInfo, tag)
    }

    internal fun postOrderPointClick(pointInfo: OrderPointInfo, tag: String) {
        refClickListener?.get()?.onOrderPointClick(pointInfo, tag)
    }

    @JvmStatic
    internal fun postLeftOverDrag(tag: String) {
        refLeftOverDragListener?.get()?.onLeftOverDrag(tag)
    }

    internal fun postDataItemInfoClick(dataItemInfo: DataItemClickInfo?, tag: String) {
        refClickListener?.get()?.onDataItemClick(dataItemInfo, tag)
    }

    internal fun postAlertClick(priceDouble: Double, price: String, mode: String, tag: String) {
        refClickListener?.get()?.onAlertCtrlClick(priceDouble, price, mode, tag)
    }

    internal fun postRangeClick(areaName: String, tag: String) {
        refClickListener?.get()?.onRangeClick(areaName, tag)
    }

    internal fun postPriceRangeWidth(width: Double, tag: String) {
        refClickListener?.get()?.priceRangeWidth(width, tag)
    }

    /**
     * Despite the listener method's name, this pushes the range to the listener, and nothing comes
     * back.
     */
    internal fun postMaxMinRange(range: MaxMinRange?, tag: String) {
        refClickListener?.get()?.getMaxMinRange(range, tag)
    }

    /**
     * The x and y coordinates are forwarded exactly as given.
     */
    internal fun postSignalAlertClick(indicSignalGraphData: IndicSignalGraphData?, x: Int, y: Int, tag: String) {
        refClickListener?.get()?.onSignalAlertClick(indicSignalGraphData, x, y, tag)
    }

    internal fun postWinRateClick(winRateInfo: AIWinRateItem?, tag: String) {
        refClickListener?.get()?.onWinRateClick(winRateInfo, tag)
    }

    internal fun postAISRLClick(pointInfo: AISRLInfo, tag: String) {
        refClickListener?.get()?.onAISRLClick(pointInfo, tag)
    }

    @Api
    interface OnChartClickListener {
        fun onLargeOrderClick(largeOrderInfo: LargeOrderInfo?,tag: String)
        fun onDataItemClick(dataItemInfo: DataItemClickInfo?,tag: String)
        fun onOrderPointClick(pointInfo: OrderPointInfo?,tag: String)
        fun onAlertCtrlClick(priceDouble: Double, price: String, mode: String, tag: String)
        fun onRangeClick(areaName: String,tag: String)
        fun priceRangeWidth(width: Double,tag: String)
        fun getMaxMinRange(range: MaxMinRange?,tag: String)
        fun onSignalAlertClick(indicSignalGraphData: IndicSignalGraphData?, x: Int, y: Int, tag: String)
        fun onWinRateClick(winRateInfo: AIWinRateItem?, tag: String)
        fun onAISRLClick(aisrlInfo: AISRLInfo?, tag: String)
    }

    @Api
    interface LeftOverDragListener {
        fun onLeftOverDrag(tag: String)
    }

    fun setChartClickListener(listener: OnChartClickListener?) {
        // Passing null clears the slot; a non-null listener replaces any earlier one, and the
        // earlier one then gets no more events.
        refClickListener = if (listener == null) null else WeakReference(listener)
    }

    fun setLeftOverDragListener(listener: LeftOverDragListener?) {
        refLeftOverDragListener = if (listener == null) null else WeakReference(listener)
    }


}
