/*
 * Gson model of ChartIndicatorSetting.dpo: inputs cc and mac, and the flags dpo_disabled and
 * maDpo_disabled, whose mixed-case key must match exactly.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class DPORemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val mac: Int? = null
    )

    data class Output(
        @SerializedName("dpo_disabled")
        val dpoDisabled: Boolean? = null,
        @SerializedName("maDpo_disabled")
        val maDpoDisabled: Boolean? = null
    )
}
