package sp.dralatro.chart

import android.graphics.Paint
import sp.dralatro.annotation.Hide

/**
 * The flag turns anti-aliasing on (text and line paints) or off (column fills).
 */
@Hide
object PaintFactory {
    @JvmStatic
    fun createPaint(antiAlias: Boolean): Paint = Paint().apply { isAntiAlias = antiAlias }

    @JvmStatic
    fun create(antiAlias: Boolean): Paint = createPaint(antiAlias)
}
