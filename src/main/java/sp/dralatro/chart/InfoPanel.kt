/*
 * Draws lines of colored info text at the top of a chart area and records how tall the drawn text
 * was. drawGroups and drawComponents place each InfoComponent left to right from a left inset,
 * measuring it with its own paint and wrapping to a new line when it does not fit. applyTheme
 * builds the per-index paints that getPaint hands out. contentHeight is written by the last draw
 * call and returned by getDefaultIndex.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import app.dralatro.core.indicator.config.name
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.core.KLineManager
import sp.dralatro.core.indicator.provider.IndicatorProvider
import sp.dralatro.theme.Theme
import sp.dralatro.util.isIndexInRange

@Hide
abstract class InfoPanel(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext, name) {
    /**
     * Holds two paints (positive, negative) when dualColor is set, otherwise ten indicator colors.
     * It stays empty until applyTheme runs, so getPaint falls back to textPaint.
     */
    private var paints: MutableList<Paint> = ArrayList()
    val textPaint: Paint = PaintFactory.create(true).apply {
        textAlign = Paint.Align.LEFT
        textSize = Dimensions.spToPx(9).toFloat()
    }

    init {
        Dimensions.spToPx(2)
    }

    /**
     * fontMetrics.top is negative, so negating it gives the distance from the line top to the
     * baseline. It also serves, plus 5px, as the step for each wrapped line.
     */
    private val ascent = -textPaint.fontMetrics.top
    private val leftInset = 8
    open val offsetY: Int get() = 0
    protected val rowHeight = Dimensions.spToPx(11)
    private var contentHeight = rowHeight
    var dualColor = false

    fun drawGroups(canvas: Canvas, area: Area, groupCount: Int, provideInfo: (Int) -> List<InfoComponent>) {
        if (groupCount == 0) {
            contentHeight = 0
            return
        }
        var allHeight = 0
        for (i in 0 until groupCount){
            val group = provideInfo(i)
            val rect = area.rect()
            rect.left += leftInset
            rect.top += offsetY + allHeight
            val startLeft = rect.left

            // Each group starts at offsetY plus one row, and every wrap adds ascent + 5,
            // truncated. With rowHeight 30 and ascent 20.4, one wrap gives (30 + 20.4 + 5).toInt()
            // = 55.
            var height = offsetY + rowHeight
            group.forEach {
                val content = it.content
                val paint = it.paint
                val width = paint.measureText(content)
                // wrap to a new line when the text does not fit
                if (rect.width() < width) {
                    rect.left = startLeft
                    rect.top = (rect.top + ascent + 5f).toInt()
                    height = (height + ascent + 5f).toInt()
                }
                val x = rect.left.toFloat()
                val y = rect.top + ascent
                // Hidden components are still measured and can force a wrap, but they take no
                // horizontal space.
                if (it.visible) {
                    canvas.drawText(content, x, y, paint)
                    rect.left += width.toInt()
                }
            }
            allHeight += height
        }
        contentHeight = allHeight
    }

    fun drawComponents(canvas: Canvas, area: Area, infoComponents: List<InfoComponent>) {
        if (infoComponents.isEmpty()) {
            contentHeight = 0
            return
        }
        val rect = area.rect()
        rect.left += leftInset
        rect.top += offsetY
        val startLeft = rect.left
        contentHeight = offsetY + rowHeight
        for(part in infoComponents) {
            val content = part.content
            val paint = part.paint
            val width = paint.measureText(content)
            // wrap to a new line when the text does not fit
            if (rect.width() < width) {
                rect.left = startLeft
                rect.top = (rect.top + ascent + 5f).toInt()
                contentHeight = (contentHeight + ascent + 5f).toInt()
            }
            val x = rect.left.toFloat()
            val y = rect.top + ascent
            if (part.visible) {
                canvas.drawText(content, x, y, paint)
                rect.left += width.toInt()
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        // Without an IndicatorProvider the method returns before touching textPaint, so the
        // previous colors remain.
        val indicator = getEffectiveDataProvider() as? IndicatorProvider ?: return
        val config = indicator.indicatorConfig
        textPaint.color = theme.getTextColor(Theme.TEXT_AREA_INFO)
        // Index 0 is the positive paint and index 1 the negative one. isReverseColor swaps which
        // of the two gets red.
        if (dualColor) {
            val posPaint = Paint(textPaint).apply {
                color = theme.getColor(if (KLineManager.getInstance().isReverseColor) ".main_red.color" else ".main_green.color")
            }
            val negPaint = Paint(textPaint).apply {
                color = theme.getColor(if (KLineManager.getInstance().isReverseColor) ".main_green.color" else ".main_red.color")
            }
            paints = mutableListOf(posPaint, negPaint)
            return
        }
        paints.clear()
        // Index i takes the i-th color for MA, EMA or BOLL, and the accessory palette for any
        // other indicator name.
        repeat(10) {
            paints.add(Paint(textPaint).apply {
            color = when(config.name) {
                    "MA" -> theme.getMAColor(it)
                    "EMA" -> theme.getEMAColor(it)
                    "BOLL" -> theme.getBOLLColor(it)
                else -> theme.getAccessoryColor(it)
                }
            })
        }
    }

    fun getPaint(index: Int) = if (paints.isIndexInRange(index)) paints[index] else textPaint

    /**
     * Reports the height of the last drawn content, or 0 when the last draw had nothing to show.
     */
    final override fun getDefaultIndex(): Int = contentHeight

    final override fun refresh() {
    }

    data class InfoComponent(
        var content: String,
        val paint: Paint,
        var visible: Boolean = true
    )
}
