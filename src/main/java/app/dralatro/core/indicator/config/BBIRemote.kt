/*
 * Gson model of ChartIndicatorSetting.bbi: nullable integer inputs n1 to n4 and the bbi_disabled
 * flag; any key absent from the JSON stays null.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class BBIRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val n1: Int? = null,
        val n2: Int? = null,
        val n3: Int? = null,
        val n4: Int? = null
    )

    data class Output(
        @SerializedName("bbi_disabled")
        val bbiDisabled: Boolean? = null
    )
}
