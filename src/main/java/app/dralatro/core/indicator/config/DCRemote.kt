/*
 * Gson model of ChartIndicatorSetting.dc: input cc plus flags for the lower, mid and upper lines.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class DCRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val cc: Int? = null
    )

    /**
     * ENERemote and KCRemote reuse these keys; only the enclosing section tells them apart.
     */
    data class Output(
        @SerializedName("lower_disabled")
        val lowerDisabled: Boolean? = null,
        @SerializedName("mid_disabled")
        val midDisabled: Boolean? = null,
        @SerializedName("upper_disabled")
        val upperDisabled: Boolean? = null
    )
}
