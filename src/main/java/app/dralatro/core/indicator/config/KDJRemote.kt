/*
 * Gson model of ChartIndicatorSetting.kdj: nullable inputs cc, mac1 and mac2, and one flag each
 * for the k, d and j lines.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class KDJRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val mac1: Int? = null,
        val mac2: Int? = null
    )

    data class Output(
        @SerializedName("d_disabled")
        val dDisabled: Boolean? = null,
        @SerializedName("j_disabled")
        val jDisabled: Boolean? = null,
        @SerializedName("k_disabled")
        val kDisabled: Boolean? = null
    )
}
