/*
 * Base for named modes; ModeRegistry keys its map by name, so a repeated name would replace the
 * earlier entry.
 */
package sp.dralatro.chart.view

open class ViewMode(val name: String) {
}
