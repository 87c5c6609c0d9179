/*
 * Draws a logo drawable in the bottom-left corner of the plotter's area and makes it tappable. The
 * light or night drawable is chosen once, at construction, from the manager's hue type. Each draw
 * recomputes logoBounds and rebuilds the tap detector's targets with this single rectangle,
 * carrying the payload true. handleClick asks the detector what lies under the tap and, on a hit,
 * opens a web page in the browser. applyTheme sets the vertical lift, which the next draw uses.
 */
package sp.dralatro.core.bg

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import sp.dralatro.R
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.ChartPlotter
import sp.dralatro.chart.util.Dimensions
import sp.dralatro.config.HueType
import sp.dralatro.core.KLineManager
import sp.dralatro.theme.Theme
import sp.dralatro.util.TapDetector
import sp.dralatro.util.TapTarget

@Hide
class AppLogo(context: ChartContext, name: String) :
    ChartPlotter(context, name) {

    /**
     * Set once in init and never reassigned, so a later hue change does not swap the image.
     */
    val logoDrawable: Drawable
    var logoOffsetY = 0
    val logoBounds = Rect()
    private var tapDetector: TapDetector = TapDetector()

    init {
        if (KLineManager.getInstance().measureHueTypeValue() == HueType.LIGHT) {
            logoDrawable =
                KLineManager.getInstance().context.resources.getDrawable(R.mipmap.kline_ic_app_logo, null)
        } else {
            logoDrawable =
                KLineManager.getInstance().context.resources.getDrawable(
                    R.mipmap.kline_ic_app_logo_night,
                    null
                )
        }
    }

    override fun draw(canvas: Canvas) {
        val area = plotterState.area() ?: return
        val tapTargets = tapDetector.builder()
        // Targets are rebuilt on every frame between reset and commit, so the hit area follows the
        // logo's current bounds.
        tapTargets.reset()

        // logo
        logoBounds.set(
            area.left() + Dimensions.dipToPx(10),
            area.bottom() - Dimensions.dipToPx(11) - Dimensions.dipToPx(4) - logoOffsetY,
            area.left() + Dimensions.dipToPx(45) + Dimensions.dipToPx(10),
            area.bottom() - Dimensions.dipToPx(4) - logoOffsetY
        )
        // The box is 45dp wide and 11dp tall, 10dp in from the left and 4dp above the bottom, then
        // raised by logoOffsetY. Example at one pixel per dp: area left 0, bottom 500 and offset 0
        // give (10, 485, 55, 496).
        logoDrawable.bounds = logoBounds
        logoDrawable.draw(canvas)

        val item = TapTarget.obtain()
        item.setBounds(logoBounds.left, logoBounds.top, logoBounds.right, logoBounds.bottom)
        // The touch area equals the drawn area; it has no extra margin.
        item.setTouchBounds(logoBounds.left, logoBounds.top, logoBounds.right, logoBounds.bottom)
        item.setPayload(true)
        tapTargets.add(item)

        tapTargets.commit()
    }

    override fun refresh() {
    }

    override fun handleClick(
        dsName: String,
        eventX: Int,
        eventY: Int,
        tag: String
    ): Boolean {
        val payload = tapDetector.findItemAt(eventX, eventY)
        // The lookup result is compared with true, so a miss of any kind opens nothing.
        if (payload == true) {
            val url = "https://www.chart-app.example/zh-Hant/download?mtm_campaign=partner_android"
            val uri = Uri.parse(url)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. A failure,
            // such as no app to handle the link, is caught and logged.
            try {
                chartContext.androidContext()
                    .startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (e: Exception) {
                e.printStackTrace();
                Log.e("kline", "点击logo错误：无法跳转网页")
            }
        }
        // Returns false even after a hit, so the click is not reported as consumed.
        return false
    }

    override fun applyTheme(theme: Theme?) {
        // With no range available, logoOffsetY keeps its previous value.
        val range = plotterState.range() ?: return
        // The logo is lifted by range.padding pixels. It is refreshed only when a theme is applied.
        logoOffsetY = range.padding
    }
}
