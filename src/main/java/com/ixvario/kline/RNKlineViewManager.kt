/*
 * Exposes a Chart view to React Native: each @ReactProp setter receives the Chart instance and the
 * prop value from React and passes both to one RNKlineViewManagerImpl. Commands sent from
 * JavaScript arrive in receiveCommand as a string id plus an argument array and are routed by name
 * to the same impl. That single impl instance serves every Chart this manager creates and drops.
 */
package com.ixvario.kline

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import sp.dralatro.chart.Chart

class RNKlineViewManager(reactContext: ReactApplicationContext) :
  SimpleViewManager<Chart>() {
  /**
   * Built once per manager from the application context, not from the themed context that each
   * view is created with.
   */
  private val mViewManagerImpl = RNKlineViewManagerImpl(reactContext);
  override fun getName() = RNKlineViewManagerImpl.NAME
  override fun createViewInstance(reactContext: ThemedReactContext) = mViewManagerImpl.createViewInstance(reactContext)

  override fun onDropViewInstance(chart: Chart) {
    super.onDropViewInstance(chart)
    mViewManagerImpl.onDropViewInstance(chart)
  }

  @ReactProp(name = "theme")
  fun setTheme(chart: Chart, data: ReadableMap?) {
    return mViewManagerImpl.setTheme(chart, data)
  }

  @ReactProp(name = "locale")
  fun setLocale(chart: Chart, data: String?) {
    return mViewManagerImpl.setLocale(chart, data)
  }

  @ReactProp(name = "areaProportion")
  fun setAreaProportion(chart: Chart, areaProportionMap: ReadableMap?) {
    return mViewManagerImpl.setAreaProportion(chart, areaProportionMap)
  }

  @ReactProp(name = "symbol")
  fun setSymbol(chart: Chart, symbol: String?) {
    return mViewManagerImpl.setSymbol(chart, symbol)
  }

  /**
   * The prop arrives as a non-nullable Int, so an absent prop reaches the impl as the annotation's
   * default int rather than as null; the Boolean props below work the same way.
   */
  @ReactProp(name = "precision")
  fun setPrecision(chart: Chart, precision: Int) {
    return mViewManagerImpl.setPrecision(chart, precision)
  }

  @ReactProp(name = "interval")
  fun setInterval(chart: Chart, interval: String?) {
    return mViewManagerImpl.setInterval(chart, interval)
  }

  @ReactProp(name = "trailPosition")
  fun setTrailPosition(chart: Chart, trailPosition: String?) {
    return mViewManagerImpl.setTrailPosition(chart, trailPosition)
  }

  @ReactProp(name = "showCandleInfo")
  fun setShowCandleInfo(chart: Chart, isShow: Boolean) {
    return mViewManagerImpl.setShowCandleInfo(chart, isShow)
  }

  @ReactProp(name = "showCountDown")
  fun setShowCountDown(chart: Chart, isShow: Boolean) {
    return mViewManagerImpl.setShowCountDown(chart, isShow)
  }

  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
    // Starts from the base class's direct event types, which may be null, and lets the impl add
    // the chart's own events before they are returned to React.
    val constants = super.getExportedCustomDirectEventTypeConstants()
    return mViewManagerImpl.getExportedCustomDirectEventTypeConstants(constants)
  }

  override fun receiveCommand(chart: Chart, commandId: String?, args: ReadableArray?) {
    // A null id cannot match any branch, so it is dropped before dispatch.
    if (commandId == null) return
    // Each command reads only its first argument, and clearData and refresh read none. Unknown ids
    // fall through silently. If args is null, the map and string commands receive null, while
    // updatePrecision and configIndicatorParams are skipped because their let blocks never run.
    // For example, updatePrecision with [4] calls setPrecision(chart, 4), the same path the
    // precision prop takes.
    when (commandId) {
      "update" -> mViewManagerImpl.update(chart, args?.getMap(0))
      "updateOrderPoint" -> mViewManagerImpl.updateOrderPoint(chart, args?.getMap(0))
      "updateSignalAlert" -> mViewManagerImpl.updateSignalAlert(chart, args?.getMap(0))
      "clearData" -> mViewManagerImpl.clearData(chart)
      "configIndicator" -> mViewManagerImpl.configIndicator(chart, args?.getMap(0))
      "updatePrecision" -> args?.getInt(0)?.let { mViewManagerImpl.setPrecision(chart, it) }
      "updateSymbol" -> mViewManagerImpl.setSymbol(chart, args?.getString(0))
      "updateDrawing" -> mViewManagerImpl.updateDrawing(chart, args?.getMap(0))
      "updateHandleLine" -> mViewManagerImpl.updateHandleLine(chart, args?.getMap(0))
      "refresh" -> mViewManagerImpl.refresh(chart)
      "configIndicatorParams" -> args?.getArray(0)?.let { mViewManagerImpl.configIndicatorParams(chart, it) }
    }
  }
}
