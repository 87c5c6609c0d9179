/*
 * Registers five native modules with React Native, each built on the same application context.
 */
package com.taltelio.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class MyReactNativePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    return listOf(
      RNConstants(reactContext),
      RNDeepLink(reactContext),
      RNModuleEventNotify(reactContext),
      AppUpdateResolver(reactContext),
      RNNativeUtilsModule(reactContext),
    )
  }

  /**
   * Returns an empty list, so this package adds no native views.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
    return emptyList()
  }
}
