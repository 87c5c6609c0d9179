/*
 * Gson model of ChartIndicatorSetting.roc: inputs cc and mac plus the flags roc_disabled and
 * maRoc_disabled; each field is null when its key is absent.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class ROCRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val mac: Int? = null
    )

    data class Output(
        @SerializedName("maRoc_disabled")
        val maRocDisabled: Boolean? = null,
        @SerializedName("roc_disabled")
        val rocDisabled: Boolean? = null
    )
}
