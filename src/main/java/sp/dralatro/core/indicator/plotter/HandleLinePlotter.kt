/*
 * Draws one horizontal line across the chart area for each AiHandleLineProvider item, with an
 * optional tag box and arrow at the canvas's left edge or the area's right side. applyTheme must
 * run first, because it loads colors, sizes, the value range and the provider; without a range or
 * provider, draw does nothing. For each item, draw maps the price to a y pixel, recolors the
 * shared paints, then draws the line and label.
 */
package sp.dralatro.core.indicator.plotter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.indicator.provider.AiHandleLineProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.KlineManagerUtil

@Hide
class HandleLinePlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {
    // 坐标范围
    var range: ChartRange? = null

    private var indicatorProvider: AiHandleLineProvider? = null


    //折线的左右边
    private var handleLeft: Boolean = false

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = false
        pathEffect = pathEffect
    }

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        textSize = Dimensions.spToPx(9.0f).toFloat()
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#FFFFFF")
    }

    private val linePath = Path()
    private val arrowPath = Path()
    private val textBounds = Rect()

    private var textColor: Int = Color.WHITE
    private var handleLineColor: Int = Color.WHITE

    override fun applyTheme(theme: Theme?) {
        if (theme == null) {
            return
        }

        textColor = theme.getColor(".handle_line_text_color")
        handleLineColor = theme.getColor(".handle_line.color")
        strokePaint.strokeWidth = KlineManagerUtil.handleLineSize.toFloat()
        strokePaint.color = handleLineColor
        fillPaint.color = handleLineColor
        textPaint.color = textColor
        textPaint.textSize =
                Dimensions.spToPx(KlineManagerUtil.handleLineTextSize.toFloat()).toFloat()

        chartContext.chartManager.getArea(areaName)
        chartContext.chartManager.getTimeline(timelineName)
        range = chartContext.chartManager.getRange(areaName)
        // When the cast fails, the method returns before the assignment, so indicatorProvider and
        // handleLeft both keep their previous values.
        indicatorProvider = getEffectiveDataProvider() as? AiHandleLineProvider ?: return
        handleLeft = KlineManagerUtil.isHandleLeft
    }

    override fun refresh() {
    }

    override fun draw(canvas: Canvas) {
        val range = this.range ?: return
        val indicatorProvider = this.indicatorProvider ?: return
        val area = chartContext.manager().getArea(areaName) ?: return
        // Iterates a snapshot made by toList instead of the provider's collection itself.
        val items = indicatorProvider.items.toList()
        items.forEach { item ->
            if (!(item.price <= range.max && item.price >= range.min)) {
                return@forEach
            }
            val y = range.valueToPixel(item.price)

            // 背景色、线条色、文字色
            val bgColor = item.bgColor
            val lineColor: Int
            // Per-item colors replace the theme colors on the shared paints each iteration. A null
            // or empty string falls back to handleLineColor or textColor, so one item's color
            // never carries over to the next.
            if (bgColor.isNullOrEmpty()) {
                lineColor = handleLineColor
                strokePaint.color = lineColor
            } else {
                lineColor = Color.parseColor(bgColor)
                strokePaint.color = lineColor
            }
            fillPaint.color = lineColor
            val fontColor = item.color
            val finalTextColor = if (fontColor.isNullOrEmpty()) textColor else Color.parseColor(fontColor)
            textPaint.color = finalTextColor
            // 线条
            linePath.reset()
            linePath.moveTo(area.left, y)
            linePath.lineTo(area.right, y)
            canvas.drawPath(linePath, strokePaint)

            val text = item.tag
            // Items without a tag get only the line.
            if (text.isNullOrEmpty()) {
                return@forEach
            }
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // Integer division gives half the height: bounds 21 px tall give 10, so the box spans
            // from y-14 to y+14 with 4 px of padding.
            val textHeight = textBounds.height() / 2
            val textWidth = textBounds.width()
            if (handleLeft) {
                val rectTop = y - textHeight - 4f
                val rectBottom = y + textHeight + 4f
                val rectRight = 4f + textWidth

                //画矩形
                canvas.drawRect(0f, rectTop, rectRight, rectBottom, fillPaint)

                // 画箭头
                arrowPath.reset()
                arrowPath.moveTo(rectRight, rectTop)
                arrowPath.lineTo(rectRight + 21f, y)
                arrowPath.lineTo(rectRight, rectBottom)
                arrowPath.close()
                canvas.drawPath(arrowPath, fillPaint)

                // The baseline is y plus half the height minus 2; with a half height of 10, the
                // text sits at y+8.
                val textY = y + textHeight - (4 / 2f)
                //画字
                canvas.drawText(text, 4f, textY, textPaint)
            } else {
                // The box is the text width plus 4 px wide and ends at area.right; the arrow tip
                // lies 25 px left of the box, at the line's y.
                val rectLeft = area.right - (textWidth + 4f)
                val rectTop = y - textHeight - 4f
                val rectRight = area.right
                val rectBottom = y + textHeight + 4f

                //画矩形
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, fillPaint)

                // 画箭头
                arrowPath.reset()
                arrowPath.moveTo(rectLeft, rectTop)
                arrowPath.lineTo(rectLeft, rectBottom)
                arrowPath.lineTo(rectLeft - 25f, y)
                arrowPath.close()
                canvas.drawPath(arrowPath, fillPaint)

                val textY = y + textHeight - (4 / 2f)
                //画字
                canvas.drawText(text, rectLeft, textY, textPaint)
            }
        }
    }
}
