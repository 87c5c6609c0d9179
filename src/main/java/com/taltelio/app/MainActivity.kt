package com.taltelio.app

import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "GMGN"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passes null rather than the saved state, so a recreated activity starts fresh instead of
    // restoring earlier view state.
    super.onCreate(null)
    // Runs after super.onCreate so the window exists, and makes both system bars transparent.
    BarUtils.transparentStatusBar(this)
    BarUtils.transparentNavBar(this)
  }
}
