/*
 * Declares a main-chart indicator config with type code 13. Its display name is looked up through
 * KlineTool under the key "ai_large_order", and it creates no parameters and no visible elements.
 */
package app.dralatro.core.indicator.config;

import sp.dralatro.util.KlineTool;

/**
 * AI大单配置
 */
public final class AiLargeOrderConfig extends IndicatorConfig {

    @Override
    public final String getName() {
        return KlineTool.INSTANCE.getConfigName("ai_large_order");
    }

    @Override
    public final int getType() {
        // Type code 13 sets this config apart from AiSrlConfig (12), AiWinRateConfig (14) and
        // AiHandleLineConfig (17).
        return 13;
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
