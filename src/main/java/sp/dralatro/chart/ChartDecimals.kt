package sp.dralatro.chart

import sp.dralatro.annotation.Hide

/** The decimal settings of a chart are its [ChartSettings]. */
@Hide
object ChartDecimals {
    @JvmStatic
    fun of(chartContext: ChartContext): ChartSettings? = ChartSettings.of(chartContext)
}
