/*
 * Draws a value axis: for each gradation of the range named by rangeBaseName it draws a short tick
 * inward from both the left and right edges of the area, and a label centered between them on that
 * value's pixel row. Fixed ranges label each value as a percentage change from the timeline's
 * basePrice. Other ranges label it as a formatted amount. measureLabelWidth sizes such a label
 * plus both ticks with the same textPaint. applyTheme supplies both paint colors, so it has to run
 * before drawing.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint

import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.ceil

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.theme.Theme
import sp.dralatro.util.AmountFormatter
import sp.dralatro.util.NumberFormatUtil

@Hide
open class AxisLabelRenderer(chartContext: ChartContext,name:String) : ChartPlotter(chartContext,name) {
    var showCurrency = false
    val textPaint = Paint()
    val gridPaint = Paint()
    var textHeight = 0
    val textBaseline: Int
    val tickLength: Int

    init {
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = Dimensions.spToPx(9).toFloat()

        val fm = textPaint.fontMetrics
        textHeight = ceil(fm.bottom - fm.top).toInt()
        // The baseline offset centers the text on a row. With fm.top -10 and fm.bottom 3,
        // textHeight is 13 and half of it is 6, so the offset is -6 + 10 = 4. The glyph box then
        // runs from 6 px above the row to 7 px below it.
        textBaseline = -(textHeight shr 1) - fm.top.toInt()

        gridPaint.style = Paint.Style.STROKE

        tickLength = Dimensions.dipToPx(4)
    }

    /**
     * 在 canvas 上绘制内容。
     * 绘制内容是刻度线和标签，刻度位置为 [ChartRange.gradations] 中的值。
     * 刻度是两端的固定长度的线，标签绘制在区域中央。*/
    override fun draw(canvas: Canvas) {
        val chartManager = chartContext.chartManager
        val area = chartManager.getArea(subtype) ?: return
        val timeline = chartManager.getTimeline(type) ?: return
        val range = rangeBaseName?.let { chartManager.getRange(it) } ?: return

        // A zero span gives no usable value-to-pixel mapping, so nothing is drawn.
        if (range.span == 0.0) return

        val gradations = range.gradations
        val isFixed = range is FixedRange

        if (gradations.size == 0) return

        val symbol = if (showCurrency) chartManager.currencySymbol else ""
        val left = area.left
        val right = area.right
        val centerX = area.centerX
        val gradationsSize = gradations.size

        if (isFixed) {
            for (i in 0 until (range as FixedRange).plotLines.size) {
                val raw = gradations[i]
                // Infinite gradations have no pixel row and are skipped; the unclamped
                // valueToPixelRaw puts every other gradation on its exact row, even outside the
                // limits.
                if (raw.isInfinite()) continue
                val pixel = range.valueToPixelRaw(raw)
                // 画两侧的刻度线
                canvas.drawLine(left, pixel, left+tickLength, pixel, gridPaint)
                canvas.drawLine(right-tickLength, pixel, right, pixel, gridPaint)
                // 画标签
                val basePrice = timeline.basePrice
                // The label is the percentage of change from basePrice: raw 105 with basePrice 100
                // gives 5 before formatting.
                val priceText = NumberFormatUtil.formatSmart((raw - basePrice) * 100 / basePrice , ChartSettings.of(chartContext))
                val text = StringUtil.concat(symbol, "$priceText%")
                canvas.drawText(text, centerX, pixel + textBaseline, textPaint)
            }
        } else for (i in 0 until gradationsSize) {
            val raw = gradations[i]
            if (raw.isInfinite()) continue
            val pixel = range.valueToPixelRaw(raw)
            // 画两侧的刻度线
            canvas.drawLine(left, pixel, left+tickLength, pixel, gridPaint)
            canvas.drawLine(right-tickLength, pixel, right, pixel, gridPaint)
            // 画标签

            val priceText = AmountFormatter.subscriptSpecialDecimal(AmountFormatter.formatAmount(raw, chartContext))
            val text = StringUtil.concat(symbol, priceText)
            canvas.drawText(text, centerX, pixel + textBaseline, textPaint)
        }
    }

    /**
     * 为配置 Renderer 提供机会调整文本格式。
     */
    open fun configureFormat(fmt: DecimalFormat) { }

    /**
     * 计算特定值显示的文本需要用到的宽度。一同计算两端刻度的宽度。
     */
    open fun measureLabelWidth(value: Double): Int {
        val chartManager = chartContext.chartManager
        val seriesName = rangeBaseName ?: ""
        var symbol = ""
        val text:String
        val textAbs = abs(value)
        // Both MAX_VALUE sentinels are what updateFromProviders passes to setRange when no
        // provider exists, and they are measured as the text NaN. Range names containing main use
        // formatByDecimal and others use formatAmount, both on the absolute value, so a minus sign
        // is not counted.
        text = if (value == -Double.MAX_VALUE || value == Double.MAX_VALUE) {
            "NaN"
        } else if (seriesName.contains("main")) {
            NumberFormatUtil.formatByDecimal(abs(value), ChartSettings.of(chartContext))
        } else {
            AmountFormatter.formatAmount(textAbs, chartContext)
        }

        if (showCurrency) {
            symbol = chartManager.currencySymbol
        }
        // The width adds one tick per side: a 30 px text with 8 px ticks needs 46 px.
        return textPaint.measureText(symbol + text).toInt() + (tickLength shl 1)
    }

    override fun applyTheme(theme: Theme?) {
        textPaint.color = theme!!.getTextColor(Theme.TEXT_RANGE_TICK)
        gridPaint.color = theme.getGridColor(2)
    }

    override fun refresh() { }

    fun enableCurrency() { showCurrency = true }
}
