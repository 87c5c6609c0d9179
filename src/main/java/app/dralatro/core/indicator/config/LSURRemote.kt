/*
 * Gson model of ChartIndicatorSetting.lsur, carrying one nullable flag read from lsur_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class LSURRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("lsur_disabled")
        val lsurDisabled: Boolean? = null
    )
}
