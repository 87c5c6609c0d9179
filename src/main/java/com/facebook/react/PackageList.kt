package com.facebook.react

import com.ixvario.kline.KlinePackage
import com.taltelio.geetest.GeetestPackage

/**
 * What React Native's autolinking generates: the packages of the linked native libraries. The app's
 * own packages are appended by MainApplication.
 */
class PackageList(private val reactNativeHost: ReactNativeHost) {
  val packages: ArrayList<ReactPackage>
    get() = arrayListOf(
      GeetestPackage(),
      KlinePackage(),
    )
}
