package sp.dralatro.chart

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.config.IndicatorType
import sp.dralatro.config.RightBlankType
import sp.dralatro.core.KLineManager
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Maps the indexes of a data source to x pixels. Index i's slot spans [i * slotWidth,
 * (i + 1) * slotWidth) in content pixels; the view shows content pixels scrollX until
 * scrollX + viewWidth. The centre of the first visible slot is at slotWidth / 2 - leftOffset.
 */
@Hide
class Timeline(val dataSource: DataSource, zoom: Float) {
    private val unit = Dimensions.dipToPx(4f)
    private val minWidth = Dimensions.dipToPx(1f)
    private val maxWidth = Dimensions.dipToPx(40f)

    /** Width of one candle slot in pixels. */
    var slotWidth: Float = (unit * zoom).coerceIn(minWidth, maxWidth)
        private set
    var viewWidth: Float = 0f
        private set
    /**
     * Empty space kept right of the newest candle, set by the trail position (RIGHT_BLANK): the
     * newest candle stays at the right, the middle or the left of the view.
     */
    val rightPadding: Float
        get() = when (KLineManager.getInstance().getIndicatorValue(IndicatorType.RIGHT_BLANK)) {
            RightBlankType.MID -> viewWidth / 2
            RightBlankType.LEFT -> viewWidth - slotWidth * 3
            else -> slotWidth * 3
        }.coerceAtLeast(0f)
    private var scrollX = 0f
    private var following = true

    val itemCount: Int get() = dataSource.itemCount

    val maxScroll: Float get() = Math.max(0f, itemCount * slotWidth + rightPadding - viewWidth)

    val startIndex: Int get() = floor(scrollX / slotWidth).toInt().coerceIn(0, itemCount)
    val endIndex: Int get() = ceil((scrollX + viewWidth) / slotWidth).toInt().coerceIn(startIndex, itemCount)
    fun startIndex(): Int = startIndex
    fun endIndex(): Int = endIndex
    val beginIndex: Int get() = startIndex
    fun firstIndex(): Int = startIndex
    val start: Int get() = startIndex
    val end: Int get() = endIndex
    /** The last visible index. */
    val visibleEnd: Int get() = endIndex - 1
    /** True while the newest candle is in view. */
    val isLive: Boolean get() = scrollX >= maxScroll - 0.5f

    val leftOffset: Float get() = scrollX - startIndex * slotWidth
    val offset: Float get() = leftOffset
    fun offset(): Float = leftOffset
    fun scrollOffset(): Float = leftOffset
    /** The content pixel at the view's left edge. */
    val pixelOffset: Float get() = scrollX

    val columnWidth: Float get() = slotWidth
    fun columnWidth(): Float = slotWidth
    fun barWidth(): Float = slotWidth
    val scale: Float get() = slotWidth
    val interval: Float get() = slotWidth
    fun getKlineInterval(): Float = slotWidth

    fun contentWidth(): Float = itemCount * slotWidth

    /** The close of the first visible candle, the base of percent labels. */
    val basePrice: Double get() = dataSource.items.getOrNull(startIndex)?.close ?: 0.0

    fun timeAt(index: Int): Long = dataSource.items.getOrNull(index)?.time ?: 0L
    fun getTimestamp(index: Int): Long = timeAt(index)

    /** The index of the candle with this time, or -1. */
    fun indexOf(time: Long): Int {
        val items = dataSource.items
        var lo = 0
        var hi = items.size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val t = items[mid].time
            when {
                t < time -> lo = mid + 1
                t > time -> hi = mid - 1
                else -> return mid
            }
        }
        return -1
    }

    /** The index under view x, or -1 when no candle is there. */
    fun indexAt(x: Float): Int {
        val i = floor((scrollX + x) / slotWidth).toInt()
        return if (i in 0 until itemCount) i else -1
    }

    /** The centre x of the slot of index. */
    fun xOf(index: Int): Float = index * slotWidth + slotWidth / 2 - scrollX

    fun setViewWidth(width: Float) {
        viewWidth = width
        if (following) scrollX = maxScroll
        scrollX = scrollX.coerceIn(0f, maxScroll)
    }

    /**
     * Moves the view by dx pixels (dx > 0 shows older candles). Returns true when an end of the
     * data stopped it.
     */
    fun scrollBy(dx: Float): Boolean {
        val target = scrollX - dx
        scrollX = target.coerceIn(0f, maxScroll)
        following = isLive
        return scrollX != target
    }

    /** Zooms by factor, keeping the candle under view x where it is. */
    fun zoomBy(factor: Float, focusX: Float) {
        val width = (slotWidth * factor).coerceIn(minWidth, maxWidth)
        if (width == slotWidth) return
        val pos = (scrollX + focusX) / slotWidth
        slotWidth = width
        scrollX = if (following) maxScroll else (pos * slotWidth - focusX).coerceIn(0f, maxScroll)
    }

    /**
     * Keeps the view on the same candles after data changed: prepended candles shift it right,
     * and a view that showed the newest candle keeps showing it.
     */
    fun onDataChanged(prepended: Int) {
        scrollX = if (following) maxScroll else (scrollX + prepended * slotWidth).coerceIn(0f, maxScroll)
    }

    fun reset() {
        following = true
        scrollX = maxScroll
    }
}
