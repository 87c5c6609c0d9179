/*
 * Main-chart Ichimoku settings with three periods and five lines, built lazily by IndicatorConfig
 * and reloaded by index from values saved under this config's name.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * ICHIMOKU 一目均衡表: conversion, base and leading span B periods.
 */
class IchimokuConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("ichimoku")
    }

    override fun getType(): Int {
        return 8
    }

    override fun isMain(): Boolean {
        return true
    }

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
            IndicatorParameter("CONVERSION", 1..1000, 9),
            IndicatorParameter("BASE", 1..1000, 26),
            IndicatorParameter("SPAN_B", 1..1000, 52)
        )
    }

    /**
     * There are five lines but only three periods, so SPAN_A and LAGGING have no parameter of
     * their own; reordering shifts saved visibility, which is keyed by index.
     */
    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("CONVERSION"),
            VisibleElement("BASE"),
            VisibleElement("SPAN_A"),
            VisibleElement("SPAN_B"),
            VisibleElement("LAGGING")
        )
    }
}
