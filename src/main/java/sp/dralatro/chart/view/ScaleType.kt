package sp.dralatro.chart.view

import sp.dralatro.annotation.Hide

/** The ways the chart can be zoomed. */
@Hide
enum class ScaleType { Horizontal, Vertical }
