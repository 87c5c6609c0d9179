/*
 * Gson model of ChartIndicatorSetting.cci: nullable inputs cc, lowerBand and upperBand, which keep
 * their camel-case names as JSON keys, and cci_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class CCIRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null,
        val lowerBand: Int? = null,
        val upperBand: Int? = null
    )

    data class Output(
        @SerializedName("cci_disabled")
        val cciDisabled: Boolean? = null
    )
}
