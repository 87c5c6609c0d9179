/*
 * Carries three nullable lists of indicator keys, which Gson fills from the snake_case JSON fields
 * named in the annotations.
 */
package app.dralatro.core.indicator.config

import com.google.gson.annotations.SerializedName

data class ChartCommonSetting(
    @SerializedName("distinctive_indicator")
    val distinctiveIndicator: List<String>?,
    @SerializedName("primary_indicator")
    val primaryIndicator: List<String>?,
    @SerializedName("selected_indicator")
    val selectedIndicator: List<String>?
)
