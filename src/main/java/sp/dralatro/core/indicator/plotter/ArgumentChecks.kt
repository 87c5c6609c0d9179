/*
 * Exposes a JVM-static argument-check hook that VolumeAverageProvider calls on its constructor
 * arguments; the check itself performs no work.
 */
package sp.dralatro.core.indicator.plotter

import sp.dralatro.chart.ChartContext
import app.dralatro.core.indicator.config.IndicatorConfig

object ArgumentChecks {
    @JvmStatic
    fun checkArguments(chartContext: ChartContext, chartContextName: String, name: String, nameName: String, config: IndicatorConfig, configName: String) {
        // Non-null parameters are checked by the compiler
    }
}
