/*
 * Draws buy and sell order markers as shadowed circles with count badges and records each marker's
 * hit area so taps can be resolved. draw sizes the markers from the timeline scale and skips
 * orders before the first visible slot. It then walks the remaining orders, moving x by slot
 * deltas and stopping past the last visible slot. Prices outside the value range are dropped, and
 * buy/sell pairs that would nearly overlap are pushed apart. Every drawn marker goes into a
 * builder of hitTester that is committed at the end, and handleClick looks taps up in the
 * committed list.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.abs
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.OrderPointInfo
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.theme.Theme
import sp.dralatro.util.HitArea
import sp.dralatro.util.OrderPointColors
import sp.dralatro.util.PosItemIndex

@Hide
internal class OrderPointRenderer(chartContext: ChartContext, name: String) : ChartPlotter(chartContext, name) {

    private val buyPaint: Paint
    private val sellPaint: Paint
    private val textPaint: Paint
    private val bounds = RectF()
    private val textBounds = Rect()
    private var shadowColor = 0

    /**
     * Starting sizes are used until the first draw; draw then recomputes them from the timeline
     * scale.
     */
    private var radius = 23
    private var shadowRadius = 6
    private var textSize = 23

    /**
     * Both are set in draw and read by drawOrderPoint, so drawOrderPoint relies on draw having set
     * them first.
     */
    private var areaRight = 0
    private var minRadius = 0

    /**
     * Keeps the last committed marker hit areas, which handleClick searches.
     */
    private val hitTester = PosItemIndex()

    init {
        buyPaint = Paint()
        buyPaint.isAntiAlias = true
        buyPaint.isDither = true
        buyPaint.style = Paint.Style.FILL

        sellPaint = Paint()
        sellPaint.isAntiAlias = true
        sellPaint.isDither = true
        sellPaint.style = Paint.Style.FILL

        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.style = Paint.Style.FILL
    }

    public override fun draw(canvas: Canvas) {

        //获取对应时间区间中的OrderPointInfo
        val manager = chartContext.manager
        val area = manager.getArea(areaName) ?: return
        val timeline = manager.getTimeline(seriesName) ?: return
        val range = manager.getRange(areaName) ?: return
        // A zero span returns before the hit list is rebuilt, so the previously committed hit
        // areas stay as they were.
        if (range.span == 0.0) return
        val provider = manager.getDataProvider(name) as? OrderPointProvider ?: return
        // With no order points an empty list is committed, so no old hit area stays tappable.
        val orderNumItems = provider.items.let { if (it.isEmpty()) null else it } ?: return hitTester.builder().commit()
        val hitList = hitTester.builder()

        hitList.reset()
        areaRight = area.right()
        val scale = timeline.scale
        // The radius is 8 times the scale, clamped to 18..36. A scale of 3 gives 24, a scale of 1
        // gives 18 and a scale of 5 gives 36. The shadow is 4 times the scale, clamped to 5..14,
        // so a scale of 3 gives 12.
        radius = 18f.coerceAtLeast(36f.coerceAtMost((8 * scale))).toInt()
        shadowRadius = 5f.coerceAtLeast(14f.coerceAtMost(4 * scale)).toInt()
        textSize = radius
        // A touch target radius of at least 24dp, independent of the drawn radius.
        minRadius = Dimensions.dipToPx(24)

        val slotWidth = timeline.slotWidth
        val leftOffset = timeline.leftOffset
        val startSlot = timeline.startIndex
        val endSlot = timeline.endIndex
        val itemCount = orderNumItems.size
        // The skip stops at the first order at or after the first visible slot's time, which
        // expects orders in ascending time.
        val cutOffTime = timeline.timeAt(startSlot)
        var startItem = 0
        //跳过起始时间之前的数据
        while (startItem < itemCount) {
            if (orderNumItems[startItem].time >= cutOffTime) {
                break
            }
            ++startItem
        }

        if (startItem < itemCount) {
            // With radius 24 and shadow 12, hitSpan is 180, the overlap threshold is 45px and each
            // marker is shifted 22px from the midpoint.
            val hitSpan = (radius + shadowRadius) * 5
            val adjustThreshold = hitSpan shr 2
            val adjustRadius = hitSpan shr 3
            // x starts at the center of the first visible slot.
            var cx = slotWidth / 2 - leftOffset
            var cursor = startSlot
            canvas.save()
            canvas.clipRect(area.left, area.top, area.right, area.bottom)
            while (startItem < itemCount) {
                val item = orderNumItems[startItem]
                val time = item.time
                val slotIndex = timeline.indexOf(time)
                if (slotIndex > endSlot) break
                // x moves by whole slots. From cursor 10 to slotIndex 13 with a slot width of 8,
                // it gains 24px.
                cx += (slotIndex - cursor) * slotWidth
                cursor = slotIndex
                // A zero count means no marker. Order type 1 is a buy and 2 is a sell.
                var buyOp = if (item.buyNum != 0) {
                    OrderPointInfo(time, 1, item.buyPrice, item.buyNum)
                } else {
                    null
                }
                var sellOp = if (item.sellNum != 0) {
                    OrderPointInfo(time, 2, item.sellPrice, item.sellNum)
                } else {
                    null
                }
                if (buyOp != null) {
                    // A price outside [range.min, range.max] is dropped and not drawn.
                    buyOp = if (buyOp.displayValue <= range.max && range.min <= buyOp.displayValue) {
                        buyOp
                    } else {
                        null
                    }
                }
                if (sellOp != null) {
                    sellOp = if (sellOp.displayValue <= range.max && range.min <= sellOp.displayValue) {
                        sellOp
                    } else {
                        null
                    }
                }
                if (buyOp == null || sellOp == null) {
                    if (buyOp != null) {
                        drawOrderPoint(hitList, buyOp, canvas, cx, range.valueToPixelRaw(buyOp.displayValue))
                    }
                    if (sellOp != null) {
                        drawOrderPoint(hitList, sellOp, canvas, cx, range.valueToPixelRaw(sellOp.displayValue))
                    }
                } else {
                    var buyY = range.valueToPixelRaw(buyOp.displayValue)
                    var sellY = range.valueToPixelRaw(sellOp.displayValue)
                    // For example, buyY 100 and sellY 120 are within 45px, so the midpoint is 110,
                    // buy moves to 88 and sell to 132. Their up/down order is kept.
                    if (abs(buyY - sellY) < adjustThreshold) {
                        val mid = (buyY + sellY) / 2
                        if(buyY > mid) {
                            buyY = mid + adjustRadius.toFloat()
                            sellY = mid - adjustRadius.toFloat()
                        } else {
                            buyY = mid - adjustRadius.toFloat()
                            sellY = mid + adjustRadius.toFloat()
                        }
                    }
                    // The higher marker is drawn first so the lower one paints over it.
                    if (sellY < buyY) {
                        drawOrderPoint(hitList, sellOp, canvas, cx, sellY)
                        drawOrderPoint(hitList, buyOp, canvas, cx, buyY)
                    } else {
                        drawOrderPoint(hitList, buyOp, canvas, cx, buyY)
                        drawOrderPoint(hitList, sellOp, canvas, cx, sellY)
                    }
                }
                ++startItem
            }
            canvas.restore()
        }
        hitList.commit()
    }

    private fun drawOrderPoint(dest: PosItemIndex.Builder, op: OrderPointInfo?, canvas: Canvas, x: Float, y: Float) {
        if (op == null) {
            return
        }
        // Only the right edge is tested here; anything left of the area is removed by the canvas
        // clip.
        if (x > areaRight) {
            return
        }
        val r = radius.toFloat()
        // The touch rectangle uses the larger of the drawn radius and minRadius, so small markers
        // still get a finger-sized hit area.
        val adjustedR = radius.coerceAtLeast(minRadius).toFloat()
        //添加到命中测试列表中
        val hit = HitArea.obtain()
        hit.drawRect.set(x - r, y - r, x + r, y + r)
        hit.touchRect.set(x - adjustedR, y - adjustedR, x + adjustedR, y + adjustedR)
        hit.data = op
        dest.add(hit)

        //绘制圆点
        if (op.orderType == 1) {
            canvas.drawCircle(x, y, radius.toFloat(), buyPaint)
        } else if (op.orderType == 2) {
            canvas.drawCircle(x, y, radius.toFloat(), sellPaint)
        }

        if (textSize <= 0) return
        //绘制订单号
        val circleRect = bounds
        circleRect.set(x - radius, y - radius, x + radius, y + radius)
        // Counts above 99 show "99+", and non-positive counts get empty text.
        val text: String = when {
            op.num <= 0 -> ""
            op.num > 99 -> "99+"
            else        -> op.num.toString()
        }
        OrderNumBadge.drawBadge(canvas, circleRect, textBounds, text, textPaint)
    }

    public override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        // Buy markers take the theme's down color and sell markers take its up color.
        buyPaint.color = OrderPointColors.getDownColor(theme)
        sellPaint.color = OrderPointColors.getUpColor(theme)
        textPaint.color = theme.getColor(".order_point.text_color")
        shadowColor = theme.getColor(".order_point.shadow_color")
        // Uses shadowRadius and textSize as they stand when the theme is applied, so values
        // recomputed by a later draw take effect only at the next applyTheme.
        buyPaint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        sellPaint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        textPaint.textSize = textSize.toFloat()
    }

    /**
     * Returns true only when the tapped hit area carries an OrderPointInfo, after posting the
     * click with the given tag.
     */
    override fun handleClick(dsName: String, x: Int, y: Int, tag: String): Boolean {
        val item = hitTester.findItemAt(x, y) ?: return false
        if (item is OrderPointInfo) {
            ChartEventManager.postOrderPointClick(item, tag)
            return true
        }
        return false
    }

    override fun release() {}

    companion object OrderNumBadge {
        //在矩形中居中绘制文字
        fun drawBadge(canvas: Canvas, circleRect: RectF, rect: Rect, text: String, paint: Paint) {
            // Text bounds are relative to the baseline origin, so subtracting rect.left and
            // rect.top turns the box offset into a drawing origin. A 48px circle with 20px-wide
            // text leaves 14px on each side.
            paint.getTextBounds(text, 0, text.length, rect)
            val left = circleRect.left - rect.left
            val freeWidth = circleRect.width() - rect.width()
            val top = circleRect.top - rect.top
            canvas.drawText(text, freeWidth / 2 + left, (circleRect.height() - rect.height()) / 2 + top, paint)
        }
    }
}
