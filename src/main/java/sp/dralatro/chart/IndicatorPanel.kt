/*
 * Paints the background of an indicator area and routes clicks inside indicator ranges to
 * ChartEventManager.
 */
package sp.dralatro.chart

import android.graphics.Canvas

import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/**
 * 指标图画布类。
 */
@Hide
class IndicatorPanel(chartContext: ChartContext, name: String)
    : ChartPanel(chartContext, name) {

    /**
     * 以新的颜色主题设置背景颜色。
     * @param theme 新的颜色主题。
     */
    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        paint.color = theme.getBackgroundColor(Theme.RANGE_BACKGROUND_PLOT)
    }

    /**
     * 在 canvas 上绘制区域背景。
     */
    override fun draw(canvas: Canvas) {
        val chartManager = chartContext.chartManager
        val area = chartManager.getArea(subtype) ?: return
        // Nothing is drawn until the range named by rangeBaseName exists.
        rangeBaseName?.let { chartManager.getRange(it) } ?: return
        canvas.drawRect(area.bounds, fillPaint)
    }

    /**
     * 区间被点击时发送事件。返回 true 表示区间已被处理。
     */
    override fun handleRangeClick(dsName: String, x: Int, y: Int, tag: String): Boolean {
        // Picks the first Range area whose bounds contain the point, edges included, and whose
        // subtype contains .indic.
        val area = chartContext.chartManager.areas.firstOrNull {
            y in it.top()..it.bottom() && x in it.left()..it.right()
            && it.part == Area.AreaPart.Range && it.subtype.contains(".indic")
        } ?: return false

        // A hit in another panel's parts returns false, so the click is left for others to handle.
        if (parts.key != area.parts.key) return false

        ChartEventManager.postRangeClick(area.subtype, tag)
        return true
    }
}
