package com.taltelio.util

import android.content.pm.PackageManager
import com.taltelio.app.MainApplication

object Commons {
  /**
   * Whether the Google Play Store app is installed.
   */
  @JvmStatic
  fun isGPInstalled(): Boolean {
    return try {
      MainApplication.instance.packageManager.getPackageInfo("com.android.vending", 0)
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
  }
}
