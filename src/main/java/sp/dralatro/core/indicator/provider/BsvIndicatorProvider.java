/*
 * Identifies the bsv indicator to MappedDataIndicator through its key and two series. The
 * constructor passes the chart context, name and config to the superclass, then checks them with
 * ArgumentChecks, each value followed by its label. All other behaviour is inherited.
 */
package sp.dralatro.core.indicator.provider;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.dralatro.core.indicator.config.IndicatorConfig;
import sp.dralatro.annotation.Hide;
import sp.dralatro.chart.ChartContext;
import sp.dralatro.core.indicator.plotter.ArgumentChecks;

/**
 * 主动买卖量Provider
 */
@Hide
public final class BsvIndicatorProvider extends MappedDataIndicator {

    /**
     * 构造函数
     *
     * @param context         the chart context
     * @param indicatorName   the name of the indicator
     * @param indicatorConfig the indicator configuration
     */
    public BsvIndicatorProvider(ChartContext context, String indicatorName, IndicatorConfig indicatorConfig) {
        super(context, indicatorName, indicatorConfig);
        // This runs only after super() returns, so the superclass constructor sees the arguments
        // before they are checked. The label after each value names it.
        ArgumentChecks.checkArguments(
                context,
                "chartContext", indicatorName, "name", indicatorConfig, "indicatorConfig"
        );
    }

    @Override
    public final String getKey() {
        return "bsv";
    }

    @Override
    public final List<String> getSeriesNames() {
        // The list has two series in a fixed order: buyVolume first, then sellVolume.
        return CollectionsKt.listOf("buyVolume", "sellVolume");
    }

}
