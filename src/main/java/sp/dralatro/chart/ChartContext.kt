package sp.dralatro.chart

import android.content.Context
import android.view.View
import sp.dralatro.annotation.Hide

/**
 * What every plotter, provider and range is built with: the one [ChartManager] of a [Chart]
 * (reached under several names), the Android context, the chart view and its current data source.
 */
@Hide
class ChartContext(val context: Context, val view: View?) {

    val chartManager: ChartManager = ChartManager(this)

    fun chartManager(): ChartManager = chartManager

    val manager: ChartManager get() = chartManager

    fun manager(): ChartManager = chartManager

    val dataManager: ChartManager get() = chartManager

    fun dataManager(): ChartManager = chartManager

    val timelineManager: ChartManager get() = chartManager

    val timelines: ChartManager get() = chartManager

    fun getDataStore(): ChartManager = chartManager

    fun androidContext(): Context = context

    val dataSource: DataSource? get() = chartManager.currentDataSource

    val mainDataSource: DataSource? get() = chartManager.currentDataSource

    fun mainDataSource(): DataSource? = chartManager.currentDataSource
}
