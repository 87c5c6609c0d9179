/*
 * Dot-prefixed string keys for handle-line side and size, handle-line text size, and whether
 * candle details show at the top; the side key takes 1 or 0.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object CommonKey {
    /**
     *  悬浮线是否在左侧，1=是，0=否
     */
    const val HANDLE_LINE_IS_LEFT = ".handle_line_is_left"

    /**
     * 悬浮线的大小
     */
    const val HANDLE_LINE_SIZE = ".handle_line_size"

    /**
     * 悬浮线的文字的大小
     */
    const val HANDLE_LINE_TEXT_SIZE =".handle_line_text_size"

    /**
     *  最上方是否展示K线详情
     */
    const val IS_SHOW_CANDLE_INFO = ".is_show_candle_info"
}
