/*
 * Registers the chart view manager and KlineNativeModule. Creating the view managers also
 * schedules work on the UI queue thread: it initialises the chart, auth and color managers,
 * connects the shared GlobalChartListener to ChartEventManager, and requests auth. The auth result
 * is logged through the module that createNativeModules builds.
 */
package com.ixvario.kline

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sp.dralatro.auth.AuthManager
import sp.dralatro.chart.ChartEventManager
import sp.dralatro.core.ColorSetManager
import sp.dralatro.core.KLineManager

class KlinePackage : ReactPackage {
  /**
   * Set by createNativeModules and read later by the auth callback, so an auth result that arrives
   * while this is still null is dropped.
   */
  private var _klineNativeModule: KlineNativeModule? = null
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    // Runs asynchronously, so the view manager list is returned before this initialisation
    // finishes.
    reactContext.runOnUiQueueThread(Runnable {
      val context: Context = reactContext
      KLineManager.initialize(context)
      AuthManager.initialize(context)
      ColorSetManager.initialize(context)
      GlobalChartListener.getInstance(reactContext).let {
        ChartEventManager.setChartClickListener(it)
        ChartEventManager.setLeftOverDragListener(it)
      }
      AuthManager.getInstance().requestAuth(context) { state: Boolean ->
        val params = Arguments.createMap()
        val result = if (state) "success" else "error"
        params.putString("klineAuthResult", result)
        if (_klineNativeModule != null) {
          _klineNativeModule!!.logInfo(params)
        }
      }
    })
    return listOf(
      RNKlineViewManager(reactContext)
    )
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    val module = KlineNativeModule(reactContext)
    _klineNativeModule = module
    return listOf<NativeModule>(
      module
    )
  }
}
