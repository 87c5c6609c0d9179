package sp.dralatro.chart

import sp.dralatro.annotation.Hide

@Hide
internal open class SeriesName(val name: String) {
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
}
