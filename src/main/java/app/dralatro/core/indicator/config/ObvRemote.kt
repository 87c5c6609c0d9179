/*
 * Gson model of ChartIndicatorSetting.obv: a single input mac, flags for obv and maObv, and the
 * maObv line's color text and width.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class ObvRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val mac: Int? = null
    )

    /**
     * The line color is kept as raw text.
     */
    data class Output(
        @SerializedName("maObv_disabled")
        val maObvDisabled: Boolean? = null,
        @SerializedName("maObv_lineColor")
        val maObvLineColor: String? = null,
        @SerializedName("maObv_lineWidth")
        val maObvLineWidth: Int? = null,
        @SerializedName("obv_disabled")
        val obvDisabled: Boolean? = null
    )
}
