/*
 * Gson model of ChartIndicatorSetting.brar: input cc, plus the ar and br disabled flags and the AR
 * line's color and width.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class BRARRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null
    )

    /**
     * The SerializedName value, not the property name, fixes each JSON key.
     */
    data class Output(
        @SerializedName("ar_disabled")
        val arDisabled: Boolean? = null,
        @SerializedName("ar_lineColor")
        val arLineColor: String? = null,
        @SerializedName("ar_lineWidth")
        val arLineWidth: Int? = null,
        @SerializedName("br_disabled")
        val brDisabled: Boolean? = null
    )
}
