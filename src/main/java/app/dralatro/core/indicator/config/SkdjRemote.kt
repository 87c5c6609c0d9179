/*
 * Holds Gson-deserialized settings for an SKDJ indicator: three optional integer inputs, and for
 * each of the D and K output lines a disabled flag, color and width; every field is nullable.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class SkdjRemote(
    val input: Input?,
    val output: Output?
) {
    data class Input(
        val cc: Int?,
        val mac1: Int?,
        val mac2: Int?
    )

    data class Output(
        @SerializedName("d_disabled")
        val dDisabled: Boolean?,
        @SerializedName("d_lineColor")
        val dLineColor: String? = null,
        @SerializedName("d_lineWidth")
        val dLineWidth: Int? = null,
        @SerializedName("k_disabled")
        val kDisabled: Boolean?,
        @SerializedName("k_lineColor")
        val kLineColor: String? = null,
        @SerializedName("k_lineWidth")
        val kLineWidth: Int? = null
    )
}
