/*
 * Gson model of ChartIndicatorSetting.aipd, carrying one nullable flag read from pd_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class AiPDRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("pd_disabled")
        val pdDisabled: Boolean? = null
    )
}
