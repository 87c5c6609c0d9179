/*
 * Picks one of three sub-renderers per draw, based on an indicator mode and the current slot
 * width. In mode 0, widths under 5 draw the average price line, widths under 7 draw wicks, and
 * wider slots draw bodies. Mode 1 draws wicks under 7 and bodies otherwise. Mode 2 always draws
 * bodies, and any other mode draws nothing. Theme and release calls go to all three renderers.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import sp.dralatro.annotation.Hide
import sp.dralatro.config.IndicatorType
import sp.dralatro.core.KLineManager
import sp.dralatro.core.average.AveragePriceLine
import sp.dralatro.theme.Theme

@Hide
internal class CompositeKLineRenderer(
    chartContext: ChartContext,
    name: String,
    isPrimary: Boolean
) : ChartPlotter(chartContext, name) {
    /**
     * Read once at construction, so a later change to the indicator value does not affect an
     * existing instance.
     */
    private val indicatorMode =
        KLineManager.getInstance().getIndicatorValue(IndicatorType.THREE_STAGE_STATE)
    private val bodyRenderer: CandleBodyRenderer =
        CandleBodyRenderer(
            chartContext,
            name
        )
    private val shadowRenderer =
        CandleShadowRenderer(
            chartContext,
            name
        )
    private val averageRenderer =
        AveragePriceLine(chartContext, name)

    private val renderers = arrayOf(
        bodyRenderer,
        shadowRenderer,
        averageRenderer
    )

    /**
     * The average line is drawn without its fill, and both this renderer and the body renderer
     * start visible only when isPrimary is true.
     */
    init {
        averageRenderer.hideFill()
        setVisible(isPrimary)
        bodyRenderer.setVisible(isPrimary)
    }

    override fun draw(canvas: Canvas) {
        val timeline = plotterState.timeline ?: return
        val width = timeline.slotWidth
        when (indicatorMode) {
            // For example, a slot width of 6 in mode 0 falls through the first test and draws
            // wicks only.
            0 -> when {
                width < 5F -> {
                    averageRenderer.draw(canvas)
                }
                width < 7F -> {
                    shadowRenderer.draw(canvas)
                }
                else -> {
                    bodyRenderer.draw(canvas)
                }
            }
            1 -> when {
                width < 7F -> {
                    shadowRenderer.draw(canvas)
                }
                else -> {
                    bodyRenderer.draw(canvas)
                }
            }
            2 -> {
                bodyRenderer.draw(canvas)
            }
            else -> {
                //其他模式不绘制
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        renderers.forEach { it.applyTheme(theme) }
    }

    override fun release() {
        renderers.forEach { it.release() }
    }
}
