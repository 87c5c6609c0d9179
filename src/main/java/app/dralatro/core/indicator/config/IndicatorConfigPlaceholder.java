/*
 * An empty final class with no members that nothing here refers to.
 */
package app.dralatro.core.indicator.config;

public final class IndicatorConfigPlaceholder {}
