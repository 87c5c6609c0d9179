/*
 * Holds Gson-parsed settings from a JSON object with an optional "output" object; every field
 * defaults to null, so keys missing from the payload stay null instead of failing.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class AiBstRemote(
    val output: Output? = null
) {
    /**
     * The snake_case JSON keys map onto a matching color, disabled flag and fill flag for each of
     * the negative and positive sides.
     */
    data class Output(
        @SerializedName("neg_color")
        val negColor: String? = null,
        @SerializedName("neg_disabled")
        val negDisabled: Boolean? = null,
        @SerializedName("neg_fill")
        val negFill: Boolean? = null,

        @SerializedName("pos_color")
        val posColor: String? = null,
        @SerializedName("pos_disabled")
        val posDisabled: Boolean? = null,
        @SerializedName("pos_fill")
        val posFill: Boolean? = null
    )
}
