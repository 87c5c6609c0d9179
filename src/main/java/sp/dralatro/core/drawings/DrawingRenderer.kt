/*
 * Renders a data source's drawing items inside the plotter's area. On each draw, every item
 * becomes a BaseDrawing through DrawingUtil.genFillers. Each drawing gets a reusable Path from
 * pathCache, matched by index. A fresh RenderContext bundles the canvas, the shared paints, the
 * area, the range, the timeline and the data source; drawings use it to convert time and value to
 * pixels and to paint. Each drawing is drawn under its own clip, inset by the range padding that
 * applyTheme stores. The context also holds a linear mapping that a drawing sets and then reads
 * through lineYAt and lineXAt.
 */
package sp.dralatro.core.drawings

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.Area
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.ChartRange
import sp.dralatro.chart.ChartState
import sp.dralatro.chart.DataSource
import sp.dralatro.chart.PaintFactory
import sp.dralatro.chart.Timeline
import sp.dralatro.chart.data.drawing.DrawingItem
import sp.dralatro.theme.Theme
import sp.dralatro.util.ColorUtil
import sp.dralatro.util.DrawingUtil
import kotlin.math.max
import kotlin.math.min

/**
 * Lets the drawing classes refer to the nested class without qualifying it.
 */
typealias RenderContext = DrawingRenderer.RenderContext

/**
 *  绘图渲染器
 */
@Hide
class DrawingRenderer(chartContext: ChartContext, name: String) :
    ChartPlotter(chartContext, name) {


    private val linePaint = PaintFactory.create(true)
    private val textPaint = Paint()
    private val bgPaint = Paint()

    private val defaultOptions: DrawingItem.Options = DrawingItem.Options()

    /**
     * Holds one Path per drawing index and is reused across frames; each path is reset before its
     * drawing runs.
     */
    private var pathCache: Array<Path>? = null

    /**
     * topInset and bottomInset both hold range.padding, taken in applyTheme for the clip in draw.
     */
    private var topInset = 0
    private var bottomInset = 0

    /**
     * A new instance is made on every draw, so the time-to-x cache and the linear mapping start
     * from zero on each frame.
     */
    class RenderContext(
        var canvas: Canvas,
        val linePaint: Paint,
        val textPaint: Paint,
        val bgPaint: Paint,
        var options: DrawingItem.Options?,
        val area: Area,
        val range: ChartRange,
        private val timeline: Timeline,
        private val dataSource: DataSource
    ) {

        fun strokePath(path: Path) {
            canvas.drawPath(path, linePaint) //绘制线
        }

        fun drawPath(path: Path) {
            canvas.drawPath(path, bgPaint) //填充路径
        }

        fun drawRect(rectF: RectF) {
            canvas.drawRect(rectF, bgPaint)
        }

        fun drawText(text: String, x: Float, y: Float) {
            // Text is placed 5 px right of and 5 px above the given point.
            canvas.drawText(text, x + paddingX, y - paddingY, textPaint)
        }

        /**
         * Allocates two paints on each call. The outer circle uses the line color at 20% alpha,
         * and the inner solid dot is 0.42 times the radius. The marker is drawn only when x lies
         * within the area widened by 5 px, and y lies within the padded area widened by the point
         * radius.
         */
        fun drawPointMarker(x: Float, y: Float) {
            //绘制点位图标外框
            val circlePaint = PaintFactory.create(true)
            circlePaint.color = this.linePaint.color
            circlePaint.style = Paint.Style.FILL

            val fillPaint = Paint()
            fillPaint.isAntiAlias = true
            fillPaint.color = ColorUtil.getColorWithAlpha(0.2f, linePaint.color)
            fillPaint.style = Paint.Style.FILL

            val paddingX = 5 //水平方向的可见余量
            //实心圆点，只有在区域内点才需要渲染
            if (x + paddingX >= area.leftEdge && x - paddingX <= area.rightEdge
                && y > area.topEdge + range.padding - ChartState.POINT_RADIUS
                && y < area.bottomEdge - range.padding + ChartState.POINT_RADIUS) {
                //外框
                canvas.drawCircle(x, y, ChartState.POINT_RADIUS, fillPaint)
                //内框
                canvas.drawCircle(x, y, ChartState.POINT_RADIUS * 0.42f, circlePaint)
            }
        }

        //累积 X
        val startX: Float
            get() = area.leftEdge + timeline.pixelOffset
        /**
         * In the same accumulated coordinates as startX; drawings subtract startX to get screen x.
         */
        val endX: Float
            get() = area.rightEdge + timeline.pixelOffset
        /** The top edge, the upper y of vertical lines. */
        val areaTop
            get() = area.topEdge.toFloat()
        val areaBottom
            get() = area.bottomEdge.toFloat()

        val areaRight
            get() = area.rightEdge.toFloat()

        val paddingX = 5f
        val paddingY = 5f

        fun toPixelX(time: Long): Float {
            return timeToPixelX(time)
        }

        fun toPixelY(value: Double): Float {
            return range.valueToPixelRaw(value)
        }

        //将指定的点位用y=ax+b的方式映射到页面上
        fun lineYAt(value: Float): Float {
            // Example: with scale -30 and offset 130, value 2 maps to y 70.
            return mappingScale * value + mappingOffset
        }

        /**
         * Inverts lineYAt. When the scale is 0, inverting would divide by zero, so defValue is
         * returned. With scale -30 and offset 130, pixel 70 gives back 2.
         */
        fun lineXAt(defValue: Float, value: Float): Float {
            if (mappingScale == 0f) {
                return defValue
            } else {
                return (value - mappingOffset) / mappingScale
            }

        }

//     pixel_y = a * value +b
//     b = pixel_y - a * value
        fun setLinearMapping(scale: Float, value: Float, pixel: Float) {
            // Only mappingOffset is stored. mappingScale keeps its old value, so lineYAt passes
            // through (value, pixel) only when scale equals the stored mappingScale.
            mappingOffset = pixel - scale * value
        }

        fun toValueY(pixel: Float): Double {
            return range.pixelToValue(pixel)
        }

        //由两个点确定的线性映射方程参数
        fun setMappingFromPoints(value1: Float, value2: Float, pixel1: Float, pixel2: Float) {
            // Equal values divide by zero, and the clamp turns an infinite slope into
            // ±Float.MAX_VALUE. Example: (1, 3, 100, 40) gives scale -30 and offset 130.
            var mappingScale = (pixel2 - pixel1) / (value2 - value1)
            mappingScale = max(-Float.MAX_VALUE, mappingScale)
            mappingScale = min(Float.MAX_VALUE, mappingScale)
            this.mappingScale = mappingScale
            mappingOffset = pixel1 - value1 * mappingScale
        }

        fun setScale(mappingScale: Float, mappingOffset: Float) {
            this.mappingScale = mappingScale
            this.mappingOffset = mappingOffset
        }

        /**
         * The cache key is the first item's time in seconds plus the content width; cachedStep is
         * the number of pixels per second.
         */
        private var lastSecond = 0L
        private var cachedWidth = 0f
        private var cachedStep = 0f
        var mappingScale = 0f
            private set
        var mappingOffset = 0f
            private set
        // 时间转x
        fun timeToPixelX(time: Long): Float {
            // Spreads the time span of the data items over contentWidth minus one column. The
            // offset is converted to whole columns, with fractions above 0.999 rounded up, and the
            // center of that column is returned. Example: times 0 s to 100 s, content 1010 and
            // column 10 give 10 px per second, so 35 s maps to column 35 and x 355. first() and
            // last() rely on draw having returned early when there are no data items.
            val second = dataSource.dataItems().first().time / 1000
            val contentWidth = timeline.contentWidth()
            // 每秒对应的 x 值
            if (second != lastSecond || contentWidth != cachedWidth) {
                val endSecond = dataSource.dataItems().last().time / 1000
                cachedWidth = contentWidth
                lastSecond = second

                val timeRange = (endSecond - second).toFloat()
                // With one item, or equal first and last times, cachedStep stays 0 on a fresh
                // context, and the method returns -1.
                if (timeRange > 0){
                    val scaleRange = contentWidth - timeline.columnWidth()
                    cachedStep = scaleRange / timeRange
                }

            }
            val step = cachedStep
            // 左右边缘考虑（展示数据只有一条时）
            if (step > 0){
                val timeSecond = time / 1000
                val offset = step * (timeSecond - second)
                val candleWidth = timeline.columnWidth()
                val columnOffset = offset / candleWidth
                val baseOffset = if (columnOffset % 1 > 0.999f) { columnOffset.toInt() + 1} else columnOffset.toInt()
                return candleWidth * baseOffset + candleWidth / 2
            }
            return -1f
        }

    }

    override fun draw(canvas: Canvas) {
        val manager = plotterState.chartManager()
        val dataSource = manager.getDataSource(this.dataSourceName)
        dataSource ?: return
        val area = plotterState.area()
        area ?: return
        val range = plotterState.range()
        range ?: return
        val timeline = plotterState.timeline()
        timeline ?: return
        val drawings = dataSource.drawingItems()
        // Rebuilt from the data source on every frame, so added or removed drawings show up on the
        // next draw.
        val fillers = ArrayList<BaseDrawing>()
        drawings.forEach {
            val filler = DrawingUtil.genFillers(it)
            fillers.add(filler)
        }
        val count = fillers.size
        if (count == 0 || dataSource.dataItems().size == 0) {
            return
        }

        var paths = pathCache
        // New paths are made only when the number of drawings changes; otherwise the existing ones
        // are reused by index.
        if (paths == null || paths.size != fillers.size) {
            val newPaths = arrayOfNulls<Path>(fillers.size)
            for ((i, drawing) in fillers.withIndex()) {
                newPaths[i] = Path()
            }
            pathCache = newPaths as Array<Path>
            paths = pathCache
        }
        val renderContext = RenderContext(
            canvas,
            linePaint,
            textPaint,
            bgPaint,
            defaultOptions,
            area,
            range,
            timeline,
            dataSource
        )
        renderContext.canvas = canvas

        fillers.forEachIndexed { i, drawing ->
            val path = paths!![i]
            path.reset()
            // save and restore keep each clip limited to one drawing.
            canvas.save()
            // The top is moved down and the bottom up by range.padding, both widened by clipMargin.
            canvas.clipRect(
                area.left().toFloat(),
                area.top().toFloat() + topInset - ChartState.clipMargin(),
                area.right().toFloat(),
                area.bottom().toFloat() - bottomInset + ChartState.clipMargin()
            )
            drawing.drawIfReady(path, renderContext)
            canvas.restore()
        }


    }

    override fun refresh() {
    }

    override fun applyTheme(theme: Theme?) {
        theme ?: return
        val range = plotterState.range() ?: return
        // Until applyTheme runs with a range, both insets are 0, and the clip is the whole area
        // widened by clipMargin.
        topInset = range.padding
        bottomInset = range.padding
    }

}
