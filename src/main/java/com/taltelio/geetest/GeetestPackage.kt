/*
 * Registers the single NativeGeetest module with React Native. getModule builds it only when the
 * requested name equals NativeGeetestImpl.NAME, and the info provider advertises that same name as
 * a TurboModule that is not eagerly initialised. Both methods key off the one constant, so they
 * stay in step.
 */
package com.taltelio.geetest

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class GeetestPackage: BaseReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return if (name == NativeGeetestImpl.NAME) {
            NativeGeetest(reactContext)
        } else {
            // Any other name yields null, so this package adds nothing for it.
            null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
            moduleInfos[NativeGeetestImpl.NAME] = ReactModuleInfo(
                    NativeGeetestImpl.NAME,
                    NativeGeetestImpl.NAME,
                    false,  // canOverrideExistingModule
                    false,  // needsEagerInit
                    false,  // isCxxModule
                    true // isTurboModule
            )
            moduleInfos
        }
    }
}
