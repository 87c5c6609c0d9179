/*
 * Draws a measuring box between two anchor points on a chart. The box is filled and outlined,
 * crossed by dashed center lines with arrowheads, and labeled with the price change, percent
 * change, bar count and elapsed time. prepare must run before draw, because draw reads the
 * lateinit arrowLinePaint that prepare builds. Every x value stays in chart space until just
 * before drawing, when context.startX is subtracted to give screen x; y values are used unchanged.
 * The label sits below or above the box depending on which point is lower, and is shifted to stay
 * inside the drawing area.
 */
package sp.dralatro.core.drawings

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

import sp.dralatro.R
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.KLineManager
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.NumberFormatUtil
import sp.dralatro.util.formatDecimals

class PriceTimeMeasureDrawing(
    drawingItem: DrawingItem
) : TwoPointDrawing(drawingItem) {
    /**
     * Dashed copy of the context line paint, assigned in prepare; reading it before prepare has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var arrowLinePaint: Paint
    private val textPaint = Paint().apply {
        color = Color.parseColor("#FFFFFF")
        style = Paint.Style.FILL_AND_STROKE
        textSize = Dimensions.spToPx(11f)
    }
    /**
     * Length in pixels handed to createArrowHead; each drawn leg of the arrowhead ends up about
     * 1.73 times this long.
     */
    private val arrowSize = 11f
    /**
     * Reused on every draw; getTextBounds overwrites these with the bounds of the two label lines.
     */
    private val firstTextBounds = Rect()
    private val secondTextBounds = Rect()
    /**
     * padding surrounds the label background on every side and also keeps it off the area edges;
     * gap separates the label from the box edge; minMargin adds clearance only against the top of
     * the area.
     */
    private val padding = Dimensions.dipToPx(8f)
    private val gap = Dimensions.dipToPx(20f)
    private val minMargin = Dimensions.dipToPx(40f)
    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#B3A2C9F0")
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Copies context.linePaint so that adding the 2dp-on, 2dp-off dash effect leaves the shared
     * paint unchanged.
     */
    override fun prepare(context: DrawingRenderer.RenderContext) {
        super.prepare(context)
        arrowLinePaint = Paint(context.linePaint).apply {
            pathEffect = DashPathEffect(
                floatArrayOf(Dimensions.dipToPx(2f), Dimensions.dipToPx(2f)),
                0f
            )
        }
    }

    override fun draw(path: Path, context: DrawingRenderer.RenderContext) {
        // Screen x of the start and end points; "left" and "right" describe them only when the
        // start point lies to the left of the end point.
        val leftX = startPoint.x - context.startX
        val rightX = endPoint.x - context.startX

        // Appends a closed rectangle to the caller's path; the path is not reset here.
        path.moveTo(leftX, startPoint.y)
        path.lineTo(rightX, startPoint.y)
        path.lineTo(rightX, endPoint.y)
        path.lineTo(leftX, endPoint.y)
        path.close()

        // Fills first and then strokes, so the outline is drawn over the fill.
        context.drawPath(path)
        context.strokePath(path)

        val centerY = (startPoint.y + endPoint.y) / 2
        val centerX = (startPoint.x + endPoint.x) / 2
        // Midpoints of the four edges, in chart x. The dashed lines and arrowheads run from left
        // to right and from top to bottom, so the heads sit at the end point's x and y.
        val leftCorner = PointF(startPoint.x, centerY)
        val rightCorner = PointF(endPoint.x, centerY)
        val topCorner = PointF(centerX, startPoint.y)
        val bottomCorner = PointF(centerX, endPoint.y)

        context.canvas.drawLine(leftCorner.x - context.startX, leftCorner.y, rightCorner.x - context.startX, rightCorner.y, arrowLinePaint)
        context.canvas.drawLine(topCorner.x - context.startX, topCorner.y, bottomCorner.x - context.startX, bottomCorner.y, arrowLinePaint)

        context.strokePath(createArrowHead(context, leftCorner, rightCorner, arrowSize))
        context.strokePath(createArrowHead(context, topCorner, bottomCorner, arrowSize))

        // Rebuilt on each draw so the decision points follow the current screen positions of the
        // two anchors.
        clearDecisionPoints()
        addDecisionPoint(leftX, startPoint.y)
        addDecisionPoint(rightX, endPoint.y)

        if (item.isSelected) {
            context.drawPointMarker(startPoint.x - context.startX, startPoint.y)
            context.drawPointMarker(endPoint.x - context.startX, endPoint.y)
        }

        // Needs at least two points; y is price and x is time, which the code below compares
        // against millisecond thresholds.
        val points = item.points
        // Change relative to the first price: going from 100 to 105 gives 0.05, shown as 5.00%. A
        // first price of zero makes the ratio infinite or NaN, and the fallback of 1.0 then shows
        // 100.00%.
        val ratio = (points[1].y - points[0].y) / points[0].y
        val changePercent = ratio.takeIf { !it.isInfinite() && !it.isNaN() } ?: 1.0
        val timeDelta = points[1].x - points[0].x
        // Number of bars spanned, regardless of direction: 3,600,000 ms at a period of 900,000
        // gives 4.
        val barCount = abs(timeDelta) / KlineManagerUtil.periodLong

        val priceDiffText = (points[1].y - points[0].y).formatDecimals(KLineManager.getInstance().decimal) +
            "  (" + (changePercent * 100).formatDecimals(2) + "%)"

        // Builds the bar count, the block label, a minus sign for a backward span, and then the
        // duration in the largest unit it reaches.
        val timeDiffText = StringBuilder()
        timeDiffText.append(barCount)
            .append(NumberFormatUtil.getResString(R.string.kline_drawing_space_time_block_format))
            .append("  ")
            .append(if (timeDelta >= 0) "" else "-")
            .append(
                when {
                    // Shows whole days only: 36 hours displays as 1 day, and the remaining hours
                    // are dropped.
                    abs(timeDelta) >= 24 * 60 * 60 * 1000 -> {
                        (abs(timeDelta) / (24 * 60 * 60 * 1000)).toString() +
                            NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_day)
                    }
                    // Shows hours, plus leftover minutes when the hours are not exact: 5,400,000
                    // ms leaves 1,800,000, shown as 1 hour 30 minutes. Leftover seconds are
                    // dropped.
                    abs(timeDelta) >= 60 * 60 * 1000 -> {
                        val remainder = abs(timeDelta) % (60 * 60 * 1000)
                        if (remainder == 0L) {
                            (abs(timeDelta) / (60 * 60 * 1000)).toString() +
                                NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_hour)
                        } else {
                            (abs(timeDelta) / (60 * 60 * 1000)).toString() +
                                NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_hour) +
                                remainder / (60 * 1000) +
                                NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_minutes)
                        }
                    }
                    abs(timeDelta) >= 60 * 1000 -> {
                        (abs(timeDelta) / (60 * 1000)).toString() +
                            NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_minutes)
                    }
                    // Seconds branch; any span below 1,000 ms falls through to an empty duration.
                    abs(timeDelta) >= 1000 -> {
                        (abs(timeDelta) / 1000).toString() +
                            NumberFormatUtil.getResString(R.string.kline_drawing_space_time_format_string_sec)
                    }
                    else -> ""
                }
            )

        // Measures both lines so the background can be sized to fit the wider one.
        textPaint.getTextBounds(priceDiffText, 0, priceDiffText.length, firstTextBounds)
        textPaint.getTextBounds(timeDiffText.toString(), 0, timeDiffText.toString().length, secondTextBounds)

        // fontSpacing is the paint's recommended baseline-to-baseline distance, used here to place
        // the second line.
        val lineHeight = textPaint.fontSpacing
        val textWidth = max(firstTextBounds.width(), secondTextBounds.width())
        // Left edge of the label, chosen so the label is centered on the box's center x in screen
        // space.
        val textX = centerX - context.startX - textWidth / 2
        var offset = 0f

        // Canvas y grows downward, so in this case the end point is at or below the start and the
        // label goes under the box; bottomCorner.y equals endPoint.y.
        if (startPoint.y <= endPoint.y) {
            val bottomEdge = bottomCorner.y + gap + firstTextBounds.height() + lineHeight + padding
            // Shifts the label up if it would pass the area bottom: with areaBottom 1000, padding
            // 20 and bottomEdge 1010, the offset is -30.
            if (bottomEdge > context.areaBottom - padding) {
                offset = context.areaBottom - padding - bottomEdge
            }

            context.canvas.drawRect(
                textX - padding,
                bottomCorner.y + gap - padding + offset,
                textX + textWidth + padding,
                bottomEdge + offset,
                backgroundPaint
            )
            // The first baseline sits one text height below the gap; the second is one line
            // spacing further down.
            context.canvas.drawText(priceDiffText, textX, endPoint.y + gap + firstTextBounds.height() + offset, textPaint)
            context.canvas.drawText(
                timeDiffText.toString(),
                textX,
                endPoint.y + gap + firstTextBounds.height() + lineHeight + offset,
                textPaint
            )
        } else {
            // Here the end point is above the start, so the label goes above the box, and topEdge
            // is the top of its background.
            val topEdge = bottomCorner.y - gap - firstTextBounds.height() - lineHeight - padding
            // Pushes the label down when it would come within padding plus minMargin of the area
            // top.
            if (topEdge < context.areaTop + padding + minMargin) {
                offset = context.areaTop + padding + minMargin - topEdge
            }

            context.canvas.drawRect(
                textX - padding,
                topEdge + offset,
                textX + textWidth + padding,
                bottomCorner.y - gap + padding + offset,
                backgroundPaint
            )
            // The second line's baseline sits at the gap above the end point; the first line sits
            // one line spacing higher.
            context.canvas.drawText(priceDiffText, textX, endPoint.y - gap - lineHeight + offset, textPaint)
            context.canvas.drawText(timeDiffText.toString(), textX, endPoint.y - gap + offset, textPaint)
        }
    }

    companion object {
        /**
         * Returns an open V with its tip at end and its x values shifted into screen space;
         * callers stroke it.
         */
        fun createArrowHead(
            context: DrawingRenderer.RenderContext,
            start: PointF,
            end: PointF,
            arrowLength: Float
        ): Path {
            val path = Path()
            // Direction from start to end in degrees, with the y difference flipped because screen
            // y grows downward: a rightward line gives 0 and a downward line gives -90.
            val angle = atan2((start.y - end.y).toDouble(), (end.x - start.x).toDouble()).toFloat() * 180 / Math.PI
            // 0.017453292519943295 converts degrees to radians
            val firstX = end.x - arrowLength * cos(angle * 0.017453292519943295)
            val firstY = end.y + arrowLength * sin(angle * 0.017453292519943295)
            // The legs leave the base at 120 and 240 degrees from the line direction. For a
            // rightward line with length 11, the wing ends land 16.5 behind the tip and about 9.5
            // to either side.
            val secondX = firstX + arrowLength * cos((120 + angle) * 0.017453292519943295)
            val secondY = firstY - arrowLength * sin((120 + angle) * 0.017453292519943295)
            val thirdX = firstX + arrowLength * cos((240 + angle) * 0.017453292519943295)
            val thirdY = firstY - arrowLength * sin((240 + angle) * 0.017453292519943295)

            // Traces wing, tip, wing and leaves the path open, so only two strokes are drawn.
            path.moveTo(secondX.toFloat() - context.startX, secondY.toFloat())
            path.lineTo(end.x - context.startX, end.y)
            path.lineTo(thirdX.toFloat() - context.startX, thirdY.toFloat())
            return path
        }
    }
}
