package app.dralatro.core.indicator.config

import sp.dralatro.core.KLineManager

/**
 * Settings of one indicator: its parameters and its lines. Both arrays are built on first read,
 * after the subclass is set up, and take the values save() wrote last, so they survive a restart.
 */
abstract class IndicatorConfig {

    abstract fun getName(): String

    abstract fun getType(): Int

    abstract fun isMain(): Boolean

    val indicatorParams: Array<IndicatorParameter> by lazy {
        onCreateParams().also { params ->
            val prefs = KLineManager.getInstance().innerPrefs
            params.forEachIndexed { index, param ->
                param.value = prefs.getInt(paramKey(index), param.value)
                param.floatValue = prefs.getFloat(floatParamKey(index), param.floatValue)
            }
        }
    }

    val visibleItems: Array<VisibleElement> by lazy {
        onCreateVisibleElements().also { items ->
            val prefs = KLineManager.getInstance().innerPrefs
            items.forEachIndexed { index, item ->
                item.visible = prefs.getBoolean(visibleKey(index), item.visible)
            }
        }
    }

    abstract fun onCreateParams(): Array<IndicatorParameter>

    abstract fun onCreateVisibleElements(): Array<VisibleElement>

    open fun getMatchCount(): Int {
        return 0
    }

    open fun match(): Boolean {
        return false
    }

    // 应用远程配置(Remote-->Local)
    open fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
    }

    // 生成远程配置(Local-->Remote)
    open fun exportRemoteConfig(): ChartIndicatorSetting? {
        return null
    }

    /**
     * Writes every parameter and visibility flag to the preferences, keyed by the config's name.
     */
    fun save() {
        val editor = KLineManager.getInstance().innerPrefs.edit()
        indicatorParams.forEachIndexed { index, param ->
            editor.putInt(paramKey(index), param.value)
            editor.putFloat(floatParamKey(index), param.floatValue)
        }
        visibleItems.forEachIndexed { index, item ->
            editor.putBoolean(visibleKey(index), item.visible)
        }
        editor.apply()
    }

    private fun paramKey(index: Int) = "indicator_config_${getName()}_param_$index"

    private fun floatParamKey(index: Int) = "indicator_config_${getName()}_float_param_$index"

    private fun visibleKey(index: Int) = "indicator_config_${getName()}_visible_$index"
}
