/*
 * Gson model of ChartIndicatorSetting.emv: inputs mac1 and mac2, and the flags emv_disabled and
 * maEmv_disabled, whose mixed-case key must match exactly.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class EMVRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val mac1: Int? = null,
        val mac2: Int? = null
    )

    data class Output(
        @SerializedName("emv_disabled")
        val emvDisabled: Boolean? = null,
        @SerializedName("maEmv_disabled")
        val maEmvDisabled: Boolean? = null
    )
}
