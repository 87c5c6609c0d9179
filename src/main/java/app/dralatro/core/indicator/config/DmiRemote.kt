/*
 * Gson model of ChartIndicatorSetting.dmi: inputs mac1 and mac2 and flags for adx, adxr, mdi and
 * pdi.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class DmiRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val mac1: Int? = null,
        val mac2: Int? = null
    )

    /**
     * Each flag is nullable, so an absent key can be told apart from false.
     */
    data class Output(
        @SerializedName("adx_disabled")
        val adxDisabled: Boolean? = null,
        @SerializedName("adxr_disabled")
        val adxrDisabled: Boolean? = null,
        @SerializedName("mdi_disabled")
        val mdiDisabled: Boolean? = null,
        @SerializedName("pdi_disabled")
        val pdiDisabled: Boolean? = null
    )
}
