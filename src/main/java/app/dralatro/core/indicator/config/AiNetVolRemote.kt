/*
 * Holds remote volume-line settings, nested under an output object and read from JSON by Gson.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class AiNetVolRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("vol_disabled")
        val volDisabled: Boolean?,
        @SerializedName("vol_lineColor")
        val volLineColor: String? = null,
        @SerializedName("vol_lineWidth")
        val volLineWidth: Int? = null
    )
}
