package sp.dralatro.chart

import sp.dralatro.annotation.Hide

@Hide
open class SeriesName(val name: String) {
    val parts = NameParser(name)
    val seriesName: String = parts.part(0) ?: ""
    val areaName: String = parts.part(1) ?: ""
    /**
     * The text before the last "Range" in areaName, e.g. "mainRange" gives "main". It is null when
     * "Range" is missing or at position 0.
     */
    val rangeBaseName: String? by lazy {
        val pattern = "Range"
        val pos = areaName.lastIndexOf(pattern)
        if (pos <= 0) {
            null
        } else {
            areaName.substring(0, pos)
        }
    }

    /** The series part, e.g. "ds0": the key of the timeline and the drawer. */
    val type: String get() = seriesName

    /** Series and area, e.g. "ds0.mainRange" of "ds0.mainRange.m": the key of the area, range and provider. */
    val subtype: String get() = if (areaName.isEmpty()) name else "$seriesName.$areaName"

    /** The range of a "...Range" area, e.g. "ds0.main" of "ds0.mainRange.last". */
    val rangeName: String? get() = rangeBaseName?.let { "$seriesName.$it" }

    val dataSourceName: String get() = seriesName
    val chartName: String get() = seriesName
    val timelineName: String get() = seriesName
    val dataProviderName: String get() = "$subtype.m"
}
