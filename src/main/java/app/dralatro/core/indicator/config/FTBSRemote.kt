/*
 * Gson model of ChartIndicatorSetting.ftbs, carrying nullable flags read from buy_disabled and
 * sell_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class FTBSRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("buy_disabled")
        val buyDisabled: Boolean? = null,
        @SerializedName("sell_disabled")
        val sellDisabled: Boolean? = null
    )
}
