/*
 * Sets up the React Native runtime for the process. The host built here supplies the JS entry
 * module "index" and the autolinked packages plus MyReactNativePackage, turns off developer
 * support and the new architecture, and keeps Hermes on. onCreate stores the application in the
 * companion's instance, loads native libraries through SoLoader, and then installs
 * RNOkHttpClientFactory as the factory React Native asks for its OkHttp clients.
 */
package com.taltelio.app

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.PackageList
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.taltelio.react.MyReactNativePackage
import com.taltelio.react.RNOkHttpClientFactory

class MainApplication : Application(), ReactApplication {
    override val reactNativeHost: ReactNativeHost =
        object :  DefaultReactNativeHost(this) {
            override fun getPackages(): MutableList<ReactPackage> {
                val packages = PackageList(this).packages
                // To use third-party NativeModules, you have to manually add them through the packages property.
                // Like this, MyReactNativePackage contains my own NativeModules.
                packages.add(MyReactNativePackage())
                return packages
            }

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
        }

    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(this.applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading MainApplication.instance before this line runs throws.
        instance = this
        SoLoader.init(this, OpenSourceMergedSoMapping)
        // 替换第三方网络引擎
        OkHttpClientProvider.setOkHttpClientFactory(RNOkHttpClientFactory())
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
