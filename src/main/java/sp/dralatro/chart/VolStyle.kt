/*
 * Selects whether plotters format a value as a price or an amount.
 */
package sp.dralatro.chart

enum class VolStyle {
    Price,
    Amount
}
