/*
 * Gson model of ChartIndicatorSetting.bbw: nullable integer inputs cc and sd and the bbw_disabled
 * flag, each null when its key is absent.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class BbwRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val sd: Int? = null
    )

    data class Output(
        @SerializedName("bbw_disabled")
        val bbwDisabled: Boolean? = null
    )
}
