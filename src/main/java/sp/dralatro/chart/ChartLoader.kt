/*
 * Builds the chart frame for one data source in a fixed order: unload the current template, create
 * a root frame holding a single Fill-docked charts section, let ChartBuilder populate that
 * section, apply the light or dark theme, bind the data source, then finish loading.
 */
package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.config.HueType
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.ThemeManager

/**
 * 图表加载器。
 */
@Hide
object ChartLoader {
    /**
     * 加载K线图框架。
     * @param dsName 数据源的名称。
     */
    @JvmStatic
    fun load(chartContext: ChartContext, dsName: String) {
        val chartManager = chartContext.chartManager

        var isAiChart = false
        val dataSource = chartManager.getDataSource(dsName)

        if (dataSource != null && dataSource.name == "ai_chart") {
            isAiChart = true
        }
        // A data source named ai_chart sets this flag, which is passed negated to both
        // unloadTemplate and ChartBuilder.build.
        chartManager.unloadTemplate(!isAiChart)

        val frame = RootFrame(StringUtil.concat(dsName, ".root"))
        chartManager.setFrame(frame)
        chartManager.setArea(frame)

        val chartsSection = ChartSection(StringUtil.concat(dsName, ".charts"))
        chartManager.setArea(chartsSection)
        chartsSection.setDockStyle(Area.DockStyle.Fill)
        frame.addArea(chartsSection)

        ChartBuilder.INSTANCE.build(chartContext, dsName, chartsSection, !isAiChart)

        val lightOrDark = if (HueType.LIGHT==KLineManager.getInstance().measureHueTypeValue()) {
                                ThemeManager.getLightTheme()
                        } else {
                                ThemeManager.getDarkTheme() }
        chartManager.setTheme(lightOrDark)

        ChartBuilder.bind(chartContext, dsName)

        chartManager.finishLoadingTemplate()
    }
}
