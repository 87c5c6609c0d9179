/*
 * Holds indicator settings read from JSON with Gson: an input pair of string values and an output
 * block of colors and disabled flags, all nullable so missing keys stay null.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class BollRemote(val input: Input?, val output: Output?) {
    data class Input(val cc: String?, val sd: String?)

    /**
     * SerializedName maps each JSON key to its property, giving every drawn element a color string
     * and a disabled flag.
     */
    data class Output(
        @SerializedName("background_color")
        val backgroundColor: String? = null,
        @SerializedName("background_disabled")
        val backgroundDisabled: Boolean? = null,
        @SerializedName("boll_lineColor")
        val bollLineColor: String? = null,
        @SerializedName("boll_disabled")
        val bollDisabled: Boolean? = null,
        @SerializedName("ub_lineColor")
        val ubLineColor: String? = null,
        @SerializedName("ub_disabled")
        val ubDisabled: Boolean? = null,
        @SerializedName("lb_lineColor")
        val lbLineColor: String? = null,
        @SerializedName("lb_disabled")
        val lbDisabled: Boolean? = null
    )
}
