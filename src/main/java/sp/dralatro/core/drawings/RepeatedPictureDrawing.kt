/*
 * Draws a vertical line at the start point and repeats it 20 times at the spacing between the
 * start and end x, numbering each copy and shading the span they cover. The line is recorded once
 * into a Picture and replayed with a translated canvas for each copy.
 */
package sp.dralatro.core.drawings

import android.graphics.Path
import android.graphics.Picture
import android.graphics.RectF

import kotlin.math.max
import kotlin.math.min

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.drawing.DrawingItem

@Hide
class RepeatedPictureDrawing(drawingItem: DrawingItem) : TwoPointDrawing(drawingItem) {

    override fun draw(path: Path, context: RenderContext) {
        val startX = context.startX
        val areaTop = context.area.top
        val areaBottom = context.area.bottom
        val canvas = context.canvas
        val textPaint = context.textPaint
        val linePaint = context.linePaint
        textPaint.color = linePaint.color

        val spacing = (endPoint.x - startPoint.x)
        val copyCount = 20
        // The last copy has index 19, so with the start at 40 and a spacing of 25 the shaded span
        // runs from 40 to 515. min and max keep the rectangle valid when the spacing is negative.
        val rectRight = startPoint.x + 19 * spacing - startX
        val rect = RectF()
        rect.top = areaTop
        rect.bottom = areaBottom
        rect.left = min(rectRight, startPoint.x - startX)
        rect.right = max(rectRight, startPoint.x - startX)
        context.drawRect(rect)

        val picture = Picture()
        val pictureCanvas = picture.beginRecording(canvas.width, canvas.height)
        val startLineX = startPoint.x - startX
        path.moveTo(startLineX, areaTop)
        path.lineTo(startLineX, areaBottom)
        pictureCanvas.drawPath(path, linePaint)
        picture.endRecording()

        var offsetX = startLineX
        repeat(copyCount) { index ->
            canvas.save()
            canvas.translate(index * spacing, 0f)
            canvas.drawPicture(picture)
            canvas.restore()
            canvas.drawText(index.toString(), offsetX, areaTop + 190, textPaint)
            offsetX += spacing
        }
    }
}
