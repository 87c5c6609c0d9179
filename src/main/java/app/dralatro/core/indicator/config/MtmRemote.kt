/*
 * Gson model of ChartIndicatorSetting.mtm: inputs cc and mac, flags for mtm and maMtm, and the
 * maMtm line's color text and width.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class MtmRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val mac: Int? = null
    )

    /**
     * Same layout as ObvRemote.Output, apart from the key prefix.
     */
    data class Output(
        @SerializedName("maMtm_disabled")
        val maMtmDisabled: Boolean? = null,
        @SerializedName("maMtm_lineColor")
        val maMtmLineColor: String? = null,
        @SerializedName("maMtm_lineWidth")
        val maMtmLineWidth: Int? = null,
        @SerializedName("mtm_disabled")
        val mtmDisabled: Boolean? = null
    )
}
