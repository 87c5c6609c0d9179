/*
 * Maps the values of one series to pixel positions between pixelOrigin and pixelEnd. scale holds
 * pixels per value unit and is refreshed only by updateScale, so updateScale must be called after
 * the limits or the pixel bounds change. Unless reversed is set, maxValue sits at pixelOrigin and
 * smaller values lie further from it. setRange changes the limits at once or hands them to a
 * RangeAnimator, and updateFromProviders feeds setRange from data providers. Subclasses fill
 * gradations through calculateGradations.
 */
package sp.dralatro.chart

import kotlin.math.abs

import sp.dralatro.annotation.Hide

@Hide
abstract class ChartRange(chartContext:ChartContext,name:String) : SeriesName(name) {
    @JvmField internal var dirty: Boolean = false
    @JvmField internal var scale = 0.0
    @JvmField internal var pixelOrigin = 0
    @JvmField internal var pixelEnd = 0
    @JvmField internal var reversed = false
    @JvmField internal var minValue = 0.0
    @JvmField internal var maxValue = 0.0
    @JvmField internal var padding = 0
    @JvmField internal var layoutSize = 0
    @JvmField internal var context:ChartContext = chartContext

    var autoScale = true

    var min: Double
        get() = minValue
        set(value) { minValue = value }

    var max: Double
        get() = maxValue
        set(value) { maxValue = value }

    /** Pixels per value unit, the same as [scale]. */
    val pixelScale: Double get() = scale

    @JvmField internal var gradations = ArrayList<Double>()

    open fun updateScale(){
        // Example: pixels 0 to 200 with min 10 and max 60 give scale 4. When the condition fails,
        // scale is 0, which valueToPixelRaw maps to pixelOrigin.
        if (pixelEnd >= pixelOrigin && maxValue > minValue || (autoScale && pixelEnd >= pixelOrigin && maxValue == minValue)){
            scale = (pixelEnd - pixelOrigin) / span
        } else {
            scale = 0.0
        }
    }

    @JvmField var animate = true

    @JvmField
    val animator = lazy { RangeAnimator(context, RangeUpdater(this)) }

    /**
     * 锁定坐标系的最大最小值，以确定像素和值的对应关系。
     * 开启动画时，通过动画过渡到新的范围。
     */
    fun setRange(min: Double, max: Double) {
        if (this.minValue == min && this.maxValue == max) return
        dirty = true

        // The limits are assigned directly on the first set (both still 0) or when animation is
        // off. Otherwise they are left unchanged here, and the animator runs from the current
        // limits toward the new ones, keyed by the timeline's start and end.
        if ((this.minValue == 0.0 && this.maxValue == 0.0) || !animate) {
            this.minValue = min
            this.maxValue = max
        } else {
            // Without a timeline this returns with dirty already set and without calling
            // onRangeChanged.
            val timeline = context.timelines.getTimeline(type) ?: return
            animator.value.animateTo(this.minValue, this.maxValue, min, max,
                    timeline.start.toLong(), timeline.end.toLong())
        }

        onRangeChanged()
    }

    val span: Double
        get() {
            val span = this.maxValue - this.minValue
            // With autoScale, a flat range such as min = max = 5 gets span 5 instead of 0.
            return if (autoScale && span == 0.0) abs(this.maxValue) else span
        }

    /**
     * This is the inverse of valueToPixelRaw: when not reversed, with max 60, origin 0 and scale
     * 4, pixel 40 maps back to 50.
     */
    open fun pixelToValue(x: Float): Double {
        if (reversed) {
            return minValue + (x - pixelOrigin) / scale
        } else {
            return maxValue - (x - pixelOrigin) / scale
        }
    }

    fun valueToPixel(value: Double): Float {
        // Values at or beyond the limits are pinned to the edge pixels.
        if (value >= maxValue) {
            return if (reversed) pixelEnd.toFloat() else pixelOrigin.toFloat()
        } else if (value <= minValue) {
            return if (!reversed) pixelEnd.toFloat() else pixelOrigin.toFloat()
        }

        return valueToPixelRaw(value)
    }

    open fun valueToPixelRaw(value: Double): Float {
        return if (reversed) {
            if (scale > 0) (pixelOrigin + (value - minValue) * scale).toFloat()
                else pixelOrigin.toFloat()
        } else {
            if (scale > 0) (pixelOrigin + (maxValue - value) * scale).toFloat()
                else pixelOrigin.toFloat()
        }
    }

    fun setLayoutSize(size: Int) {
        this.layoutSize = size
    }

    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    /** 根据给定的尺寸计算刻度位置。*/
    abstract fun calculateGradations(size: Int)

    fun getGradations(): ArrayList<Double> = gradations

    fun getMaxValue(): Double = maxValue

    fun getMinValue(): Double = minValue

    fun getPadding(): Int = padding

    open fun onRangeChanged() {}

    open fun updateFromProviders() {
        val chartManager = context.chartManager
        // Starting from the opposite extremes lets any provider narrow them. With no provider,
        // setRange receives min MAX_VALUE and max -MAX_VALUE.
        var min = Double.MAX_VALUE
        var max = -Double.MAX_VALUE
        val mainProvider = chartManager.getDataProvider(name + ".m")
        if (mainProvider != null) {
            min = Math.min(min, mainProvider.min)
            max = Math.max(max, mainProvider.max)
        }

        // ds0.indic2 不计入辅助数据的范围
        if ("ds0.indic2" != name) {
            val assistProvider = chartManager.getDataProvider(name + ".a")
            if (assistProvider != null) {
                min = Math.min(min, assistProvider.min)
                max = Math.max(max, assistProvider.max)
            }
        }

        setRange(min, max)
    }

    fun enableAutoScale() { autoScale = true }
}
