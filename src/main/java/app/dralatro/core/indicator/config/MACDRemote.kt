/*
 * Gson shape of the MACD section: input holds lc, mac and sc as numbers, and output holds per-line
 * disabled flags plus colour and width for dif and dea.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing JSON key leaves it null.
 */
data class MACDRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val lc: Int? = null,
        val mac: Int? = null,
        val sc: Int? = null
    )

    /**
     * Keys must match the JSON exactly; a misspelt key leaves the field null, which
     * applyVisibility takes as keeping the current visibility.
     */
    data class Output(
        @SerializedName("dea_disabled")
        val deaDisabled: Boolean? = null,
        @SerializedName("dea_lineColor")
        val deaLineColor: String? = null,
        @SerializedName("dea_lineWidth")
        val deaLineWidth: Int? = null,
        @SerializedName("dif_disabled")
        val difDisabled: Boolean? = null,
        @SerializedName("dif_lineColor")
        val difLineColor: String? = null,
        @SerializedName("dif_lineWidth")
        val difLineWidth: Int? = null,
        @SerializedName("macd_disabled")
        val macdDisabled: Boolean? = null
    )
}
