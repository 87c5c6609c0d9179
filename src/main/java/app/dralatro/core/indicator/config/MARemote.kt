package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing JSON key leaves it null. The lists hold
 * one entry per line, in line order.
 */
data class MARemote(
    val input: Input? = null,
    val output: Output? = null
) {
    data class Input(
        val ma: List<Int>? = null
    )

    data class Output(
        val ma: List<Ma>? = null
    ) {
        data class Ma(
            @SerializedName("ma_disabled")
            val maDisabled: Boolean? = null
        )
    }
}
