/*
 * Draws a text box at a single anchor point. A background rectangle is centered vertically on the
 * anchor, and the text wraps character by character once a line's width passes wrapWidth. The text
 * is walked twice: the first pass counts lines to size the box, and the second draws each
 * character through context.drawText. x values are shifted by startX into screen space.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.core.drawings.DrawingRenderer.RenderContext

/**
 * 文本框的逻辑
 */
@Hide
class TextBoxDrawing(item: DrawingItem) :
    SinglePointDrawing(item) {


    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val canvas = context.canvas
        val bgPaint = context.bgPaint
        val textPaint = context.textPaint
        val options = context.options ?: return
        //绘制文本背景
        val wrapWidth: Float = Math.max(options.fontWidth ?: 100f, 100f)
        val fontText: String = options.fontText ?: ""

        val rect = RectF()
        rect.left = anchorPoint.x - startX
        // The box width is wrapWidth + 20 whatever the text's real width.
        rect.right = rect.left + wrapWidth + 4 * 5f
        rect.top = anchorPoint.y
        rect.bottom = rect.top
        val fontHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top //高度
        var textWidth = 0f //每一行文本的宽度
        // nextY starts one line below the anchor. With empty text the box is one line plus 5 px
        // tall.
        var nextY = anchorPoint.y + fontHeight //第一行文本标尺

        val paddingX = 5f
        val paddingY = 5f

        for (char in fontText) {
            //获取字符的封闭矩形
            val textRect = Rect()
            val t = char.toString()
            textPaint.getTextBounds(t, 0, t.length, textRect) //获取文本对应的封闭矩形
            val charWidth = textPaint.measureText(t) //每个字符的宽度
            textWidth += charWidth
            // The character that overflows starts the new line, and its width begins the next
            // count.
            if (textWidth > wrapWidth) {
                textWidth = charWidth
                nextY = nextY + fontHeight //另一行
            }
        }
        // Example: font height 20 and two lines give nextY = anchor + 40 and halfHeight 22.5, so
        // the box spans anchor - 22.5 to anchor + 22.5.
        val halfHeight = (nextY + paddingY - rect.top) / 2f
        rect.top = rect.top - halfHeight
        rect.bottom = 2f * halfHeight + rect.top
        //绘制背景
        canvas.drawRect(rect, bgPaint)

        //绘制文本
        var currentX = anchorPoint.x - startX + paddingX
        // The first baseline sits fontHeight below the box top. drawText adds another 5 px, so the
        // text starts 10 px from the box's left edge.
        var currentY = anchorPoint.y + fontHeight - halfHeight
        textWidth = 0f
        for (char in fontText) {
            val t = char.toString()
            //获取字符的封闭矩形
            val textRect = Rect()
            textPaint.getTextBounds(t, 0, t.length, textRect) //获取文本对应的封闭矩形
            val charWidth = textPaint.measureText(t) //每个字符的宽度
            textWidth += charWidth
            if (textWidth > wrapWidth) {
                currentX = anchorPoint.x - startX + paddingX
                currentY = currentY + fontHeight //另一行
                textWidth = charWidth
            }

            context.drawText(t, currentX, currentY)
            currentX += charWidth
        }
    }
}
