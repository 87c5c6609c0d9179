/*
 * Holds the remote TTMU output flags; the JSON keys long_disabled and short_disabled fill the two
 * nullable fields.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class TTMURemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("long_disabled")
        val longDisabled: Boolean? = null,
        @SerializedName("short_disabled")
        val shortDisabled: Boolean? = null
    )
}
