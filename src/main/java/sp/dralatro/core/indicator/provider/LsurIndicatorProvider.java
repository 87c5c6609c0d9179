/*
 * Identifies the lsur indicator to MappedDataIndicator through its key and one series, "ratios".
 * The constructor passes the chart context, name and config up first, then checks them with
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
 * 多空比Provider
 */
@Hide
public final class LsurIndicatorProvider extends MappedDataIndicator {

    /**
     * 构造函数
     *
     * @param context         the chart context
     * @param indicatorName   the name of the indicator
     * @param indicatorConfig the indicator configuration
     */
    public LsurIndicatorProvider(ChartContext context, String indicatorName, IndicatorConfig indicatorConfig) {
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
        return "lsur";
    }

    @Override
    public final List<String> getSeriesNames() {
        // MlrIndicatorProvider uses the same series name, so only the key tells the two providers
        // apart.
        return CollectionsKt.listOf("ratios");
    }

}
