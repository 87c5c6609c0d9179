/*
 * Lays out the frame's child areas by dock style in list order, so earlier areas take space first.
 * layoutChildren measures each area against the space left by the areas before it. layoutAreas
 * then cuts each area from the remaining rectangle: Left and Right take their width, Top and
 * Bottom take their height, and Fill takes everything left. drawDividers draws a line above each
 * Bottom-docked area in the color set by applyTheme.
 */
package sp.dralatro.chart

import android.graphics.Canvas
import android.graphics.Paint

import sp.dralatro.annotation.Hide
import sp.dralatro.theme.Theme

/**
 * 根区域，主要任务是放置子区域 Area。
 */
@Hide
class RootFrame(name:String) : ChartFrame(name) {
    val gridPaint = Paint().apply { style = Paint.Style.STROKE }

    /** 根据子区域声明的 dockStyle 属性，将其放置到合适的位置。*/
    override fun layoutAreas(left: Int, top: Int, right: Int, bottom: Int, changed: Boolean) {
        super.layoutAreas(left, top, right, bottom, changed)

        var areaLeft = left
        var areaTop = top
        var areaRight = right
        var areaBottom = bottom

        for (area in areas) {
            val width = area.width
            val height = area.height
            when (area.dockStyle) {
                Area.DockStyle.Left -> {
                    // Example: with areaLeft 0 and width 50, the area spans 0 to 50 and the next
                    // Left area starts at 50. Right, Top and Bottom work the same way from their
                    // own edges.
                    val nextLeft = areaLeft + width
                    area.layout(areaLeft, areaTop, nextLeft, areaBottom, true)
                    areaLeft = nextLeft
                }
                Area.DockStyle.Right -> {
                    val nextRight = areaRight - width
                    area.layout(nextRight, areaTop, areaRight, areaBottom, true)
                    areaRight = nextRight
                }
                Area.DockStyle.Top -> {
                    val nextTop = areaTop + height
                    area.layout(areaLeft, areaTop, areaRight, nextTop, true)
                    areaTop = nextTop
                }
                Area.DockStyle.Bottom -> {
                    val nextBottom = areaBottom - height
                    area.layout(areaLeft, nextBottom, areaRight, areaBottom, true)
                    areaBottom = nextBottom
                }
                Area.DockStyle.Fill -> {
                    area.layout(areaLeft, areaTop, areaRight, areaBottom, true)

                    // fill 会占满剩下所有的区域，所以后续区域应该紧挨着它而不是重叠。
                    areaLeft = areaRight
                    areaTop = areaBottom
                }
                else -> continue
            }
        }
    }

    override fun layoutChildren(manager: ChartManager, width: Int, height: Int) {
        var availableWidth = width
        var availableHeight = height
        // The frame keeps the full size; only the children see the shrinking space.
        setSize(width, height)

        for (area in areas) {
            // Each area is measured before its own size is subtracted, so it sees the space left
            // by earlier areas only.
            area.layoutChildren(manager, availableWidth, availableHeight)
            val size: Int? = when (area.dockStyle) {
                Area.DockStyle.Left, Area.DockStyle.Right -> area.measuredWidth
                Area.DockStyle.Top, Area.DockStyle.Bottom -> area.measuredHeight
                Area.DockStyle.Fill -> null
                else -> continue
            }

            // After a Fill area, later areas are measured against zero width and height.
            if (size == null) {
                availableWidth = 0
                availableHeight = 0
            } else if (area.dockStyle == Area.DockStyle.Left || area.dockStyle == Area.DockStyle.Right) {
                availableWidth -= size
            } else {
                availableHeight -= size
            }
        }
    }

    override fun drawDividers(canvas: Canvas) {
        for (area in areas) {
            if (area.dockStyle == Area.DockStyle.Bottom) {
                // The line spans the whole frame at the Bottom area's top edge.
                canvas.drawLine(left, area.top, right, area.top, gridPaint)
            }
        }
    }

    override fun applyTheme(theme: Theme?) {
        if (theme == null) return
        gridPaint.color = theme.getGridColor(Theme.GRID_TIMELINE_TOP)
    }
}
