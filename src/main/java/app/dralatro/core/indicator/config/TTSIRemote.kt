/*
 * Gson reads JSON into these nullable properties, and a JSON document without output leaves output
 * null.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class TTSIRemote(
    val output: Output?
) {
    data class Output(
        @SerializedName("long_disabled") val longDisabled: Boolean?,
        @SerializedName("long_lineColor") val longLineColor: String? = null,
        @SerializedName("long_lineWidth") val longLineWidth: Int? = null
    )
}
