/*
 * Gson model of ChartIndicatorSetting.basis, carrying one nullable flag read from basis_disabled.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class BasisRemote(
    val output: Output? = null
) {
    data class Output(
        @SerializedName("basis_disabled")
        val basisDisabled: Boolean? = null
    )
}
