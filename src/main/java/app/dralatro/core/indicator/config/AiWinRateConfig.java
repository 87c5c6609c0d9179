/*
 * Declares a main-chart indicator config with type code 14. Its display name is looked up through
 * KlineTool under the key "ai_win_rate", and it creates no parameters and no visible elements.
 */
package app.dralatro.core.indicator.config;

import sp.dralatro.util.KlineTool;

/**
 * AI胜率配置
 */
public final class AiWinRateConfig extends IndicatorConfig {

    @Override
    public final String getName() {
        return KlineTool.INSTANCE.getConfigName("ai_win_rate");
    }

    @Override
    public final int getType() {
        // Type code 14 sets this config apart from AiSrlConfig (12), AiLargeOrderConfig (13) and
        // AiHandleLineConfig (17).
        return 14;
    }

    @Override
    public final boolean isMain() {
        return true;
    }

    @Override
    public final IndicatorParameter[] onCreateParams() {
        // The array is empty, so no parameters are offered for this indicator.
        return new IndicatorParameter[]{};
    }

    @Override
    public final VisibleElement[] onCreateVisibleElements() {
        return new VisibleElement[]{};
    }

}
