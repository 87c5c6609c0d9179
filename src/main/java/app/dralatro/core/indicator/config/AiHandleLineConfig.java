/*
 * Declares a main-chart indicator config with type code 17. Its display name is looked up through
 * KlineTool under the key "ai_handle_line", and it creates no parameters and no visible elements.
 */
package app.dralatro.core.indicator.config;

import sp.dralatro.util.KlineTool;

/**
 * AI手操配置
 */
public final class AiHandleLineConfig extends IndicatorConfig {

    @Override
    public final String getName() {
        return KlineTool.INSTANCE.getConfigName("ai_handle_line");
    }

    @Override
    public final int getType() {
        // Type code 17 sets this config apart from AiSrlConfig (12), AiLargeOrderConfig (13) and
        // AiWinRateConfig (14).
        return 17;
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
