package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing JSON key leaves it null. The lists hold
 * one entry per line, in line order.
 */
data class WRRemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val wr: List<Int>? = null
    )

    data class Output(
        val wr: List<Wr>? = null
    ) {
        data class Wr(
            @SerializedName("wr_disabled")
            val wrDisabled: Boolean? = null
        )
    }
}
