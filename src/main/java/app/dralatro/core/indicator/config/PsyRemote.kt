/*
 * Gson model of ChartIndicatorSetting.psy: inputs cc and mac, and the flags psy_disabled and
 * maPsy_disabled, whose mixed-case key must match exactly.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class PsyRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val mac: Int? = null
    )

    data class Output(
        @SerializedName("maPsy_disabled")
        val maPsyDisabled: Boolean? = null,
        @SerializedName("psy_disabled")
        val psyDisabled: Boolean? = null
    )
}
