/*
 * Gson model of ChartIndicatorSetting.pfr, whose one nullable flag uses the generic key
 * line_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class PFRRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("line_disabled")
        val lineDisabled: Boolean? = null
    )
}
