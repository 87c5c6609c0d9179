/*
 * Holds the remote TD output settings, with every field nullable and null by default.
 */
package app.dralatro.core.indicator.config

data class TDRemote(
    val output: Output? = null
) {
    data class Output(
        val tdHide: Boolean? = null
    )
}
