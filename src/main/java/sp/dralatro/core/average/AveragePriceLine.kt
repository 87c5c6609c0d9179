/*
 * Draws the close prices of the visible columns as one polyline and fills the area between that
 * line and a baseline. draw fetches the area, timeline, range, data source and provider from the
 * chart manager and returns without drawing if any is missing. Each index from
 * timeline.firstIndex() up to, but not including, endIndex() becomes one column, and x advances by
 * the column width each step. The same linePath is reset and rebuilt on every draw. applyTheme
 * sets both colors, and hideFill switches the fill off.
 */
package sp.dralatro.core.average

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.KLineDataProvider
import sp.dralatro.chart.data.DataItem
import sp.dralatro.config.IndicatorType
import sp.dralatro.theme.Theme
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.SocketPriceUtil

/**
 * 收盘价折线及下方填充区域
 */
@Hide
class AveragePriceLine(context: ChartContext, name: String) :
    ChartPlotter(context, name) {
    val linePaint: Paint = Paint()
    val linePath: Path = Path()
    val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Only hideFill assigns this field, so once the fill is hidden it stays hidden for the life of
     * the object.
     */
    private var visible = true

    init {
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 2f
        linePaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        val manager = chartContext.chartManager
        val area = manager.getArea(areaName) ?: return
        val timeline = manager.getTimeline(dataSourceName) ?: return
        val range = manager.getRange(areaName) ?: return
        val dataSource = manager.getDataSource(dataSourceName) ?: return
        // The item at this index is the live one: in the loop it goes through
        // SocketPriceUtil.applySocketPrice before its close is read.
        val lastDataIndex = dataSource.itemCount() - 1
        val dataProvider = manager.getDataProvider(dataProviderName) ?: return
        val data: ArrayList<DataItem> = (dataProvider as KLineDataProvider).items ?: return

        var i = timeline.firstIndex()
        val to = timeline.endIndex()
        val candleWidth = timeline.columnWidth()
        //开始绘制坐标
        val gridOffset = timeline.scrollOffset()
        // Gives the center of the first visible column: with a column width of 20 and a scroll
        // offset of 6, x starts at 10 - 6 = 4.
        var firstX = (timeline.columnWidth() / 2 - gridOffset).toFloat()
        // Starting with the first visible close means the first segment drawn in the loop has zero
        // length.
        // Nothing is drawn before the first candle.
        var prePriceY = range.valueToPixelRaw((data.getOrNull(i) ?: return).close)
        var startX = firstX
        var endX = 0f

        //开关19打开时以区域顶部作为填充基线
        val bottom = if (KlineManagerUtil.isSwitchOn(IndicatorType.Y_REVERSAL)) area.top().toFloat() else area.bottom().toFloat()
        linePath.reset()
        // The fill polygon starts on the baseline under the first column and rises to its close,
        // which gives the fill a vertical left side.
        linePath.moveTo(firstX, bottom)
        linePath.lineTo(firstX, prePriceY)

        while (i < to) {
            val dataItem = if (i == lastDataIndex) {
                SocketPriceUtil.applySocketPrice(data[i])
            } else {
                data[i]
            }
            val priceY = range.valueToPixelRaw(dataItem.close)
            // Only real y values join the fill path. endX keeps the x of the last such point, so
            // the path can drop back to the baseline there.
            if (!priceY.isNaN()) {
                linePath.lineTo(firstX, priceY)
                endX = firstX
            }
            //绘制折线
            canvas.drawLine(startX, prePriceY, firstX, priceY, linePaint)
            prePriceY = priceY
            startX = firstX
            firstX += candleWidth
            i++
        }

        //绘制填充
        linePath.lineTo(endX, bottom)
        linePath.close()

        // Only the fill depends on this flag; the polyline is drawn in the loop either way.
        if (visible) {
            canvas.drawPath(linePath, fillPaint)
        }
    }

    override fun refresh() {

    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        linePaint.color = theme.emLineColor
        fillPaint.color = theme.emLineShadowColor
    }

    fun hideFill() {
        visible = false
    }

}
