/*
 * Gson model of ChartIndicatorSetting.sar: integer inputs af and ep, both nullable, and the
 * sar_disabled flag.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class SARRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val af: Int? = null,
        val ep: Int? = null
    )

    data class Output(
        @SerializedName("sar_disabled")
        val sarDisabled: Boolean? = null
    )
}
