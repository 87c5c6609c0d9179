package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/**
 * The volume columns of the VOLUME panel: one column per visible candle from 0 up to its volume,
 * in the rising colour when the candle closed at or above its open, else the falling one. The
 * range of the panel takes 0..volume per index from [Provider].
 */
@Hide
class VolumePlotter(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {
    private val upPaint = Paint().apply { style = Paint.Style.FILL }
    private val downPaint = Paint().apply { style = Paint.Style.FILL }

    override fun draw(canvas: Canvas) {
        val timeline = plotterState.timeline ?: return
        val range = plotterState.range ?: return
        val items = timeline.dataSource.items
        val half = timeline.slotWidth * 0.4f
        val base = range.valueToPixel(0.0)
        for (i in timeline.startIndex until timeline.endIndex) {
            val item = items[i]
            if (item.volume.isNaN()) continue
            val x = timeline.xOf(i)
            canvas.drawRect(x - half, range.valueToPixel(item.volume), x + half, base,
                if (item.close >= item.open) upPaint else downPaint)
        }
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        upPaint.color = theme.positiveColor
        downPaint.color = theme.negativeColor
    }

    /** Gives 0..volume at each index. */
    class Provider(chartContext: ChartContext, name: String) : DataProvider(chartContext, name) {
        override fun computeMinMax(index: Int, minMax: DoubleArray) {
            val item = chartContext.chartManager.getDataSource(seriesName)?.items?.getOrNull(index) ?: return
            minMax[0] = 0.0
            minMax[1] = item.volume
        }
    }
}
