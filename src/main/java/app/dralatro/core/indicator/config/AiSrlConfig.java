/*
 * Configures a main-chart indicator with type code 12, named through KlineTool under "ai_srl".
 * Unlike the other AI configs, it extends MatchedIndicatorConfig and describes its output as
 * matched elements, not as parameters and visible elements.
 */
package app.dralatro.core.indicator.config;

import kotlin.ranges.IntRange;

import sp.dralatro.util.KlineTool;

/**
 * AI支撑压力配置
 */
public final class AiSrlConfig extends MatchedIndicatorConfig {

    @Override
    public final String getName() {
        return KlineTool.INSTANCE.getConfigName("ai_srl");
    }

    @Override
    public final int getType() {
        return 12;
    }

    @Override
    public final boolean isMain() {
        return true;
    }

    @Override
    public final MatchedElement[] createMatchedElements() {
        // There are two entries, PRESSURE then SUPPORT, built with the same arguments. Kotlin's
        // IntRange(1, 5) includes both ends, so it covers 1 through 5. The meaning of 2 and true
        // is defined by MatchedElement.
        return new MatchedElement[]{
                new MatchedElement("PRESSURE", new IntRange(1, 5), 2, true),
                new MatchedElement("SUPPORT", new IntRange(1, 5), 2, true),
        };
    }
}
