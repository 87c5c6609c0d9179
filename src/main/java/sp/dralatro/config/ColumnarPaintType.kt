package sp.dralatro.config

import sp.dralatro.annotation.Hide

/**
 * 柱状指标的画法: COLUMN 画成有宽度的柱子, STICK 画成一根竖线
 */
@Hide
enum class ColumnarPaintType {
    COLUMN,
    STICK
}
