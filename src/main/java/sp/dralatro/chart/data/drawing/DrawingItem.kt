package sp.dralatro.chart.data.drawing

import android.graphics.PointF
import sp.dralatro.annotation.Api

/**
 * 一个画线：type 为 DrawingType 中的名称
 */
@Api
class DrawingItem(
    val points: Array<DrawingPoint>,
    val type: String,
    val id: String,
    val options: Options?,
    val isSelected: Boolean,
    val decisionPoints: MutableList<PointF>
) {

    /**
     * 画线配置，颜色为 ARGB，未设置的项为 null
     */
    class Options(
        val isLocked: Boolean? = null,
        val lineWidth: Float? = null,
        val lineColor: Int? = null,
        val background: Int? = null,
        val showBackground: Boolean? = null,
        val lineDash: List<Float>? = null,
        val fontText: String? = null,
        val fontSize: Float? = null,
        val fontWeight: Int? = null,
        val fontColor: Int? = null,
        val fontWidth: Float? = null,
        val percentageList: List<PercentageCell>? = null
    )

    /**
     * 斐波那契回撤的一档，percentage 为小数，如 "0.382"
     */
    class PercentageCell(
        val display: Boolean,
        val percentage: String
    )
}
