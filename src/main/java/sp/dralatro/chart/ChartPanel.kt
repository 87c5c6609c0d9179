package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/**
 * A plotter-like part drawn under the plotters of an area (its background) that also answers
 * clicks on its range.
 */
@Hide
abstract class ChartPanel(val chartContext: ChartContext, name: String) : SeriesName(name) {
    val paint: Paint = Paint().apply { style = Paint.Style.FILL }

    /** The paint the background is filled with: the same one as [paint]. */
    val fillPaint: Paint get() = paint

    open fun applyTheme(theme: Theme?) {}

    open fun draw(canvas: Canvas) {}

    /** 返回 true 表示区间已被处理。 */
    open fun handleRangeClick(dsName: String, x: Int, y: Int, tag: String): Boolean = false
}
