/*
 * Gson model of ChartIndicatorSetting.dma: nullable inputs lc, mac and sc, and the flags
 * ama_disabled and dma_disabled; absent keys stay null.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class DmaRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val lc: Int? = null,
        val mac: Int? = null,
        val sc: Int? = null
    )

    data class Output(
        @SerializedName("ama_disabled")
        val amaDisabled: Boolean? = null,
        @SerializedName("dma_disabled")
        val dmaDisabled: Boolean? = null
    )
}
