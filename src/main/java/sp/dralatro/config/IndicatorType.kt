/*
 * Assigns integer ids to chart settings, with the allowed values noted where the comments give
 * them. Ids run from 0 to 27 with no gaps. TIME_SHARE (0) and INDICATOR_PARAMS_SYNC (15) are
 * deprecated but keep their numbers. MainIndicMargin reads SIGNAL_VISIBLE to decide the
 * signal-alert margin.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

/**
 *
 * 所有的指标id
 */
@Api
object IndicatorType {

    /**
     * 均线 0|1
     */
    const val AVERAGE = 1

    /**
     * 指数 0|1
     */
    const val INDEX = 2

    /**
     * 色相
     */
    const val HUE = 3

    /**
     * 委托 0|1
     */
    const val ORDER_POINT = 4

    /**
     * 平行时空 0|1
     */
    const val PARALLEL_TIME_SHARE = 5

    /**
     * 平行K
     */
    const val PARALLEL_TYPE = 6

    /**
     * 图表信息显示 0|1
     */
    const val INFO_WINDOW_VISIBILITY = 7

    /**
     * 图表网格显示 0|1
     */
    const val GRID_VISIBILITY = 8

    /**
     * k线样式
     */
    const val CANDLE_STYLE = 9

    /**
     * 最新价
     */
    const val LATEST_PRICE = 10

    /**
     * 图表的y轴方向 0|1|2
     */
    const val Y_AXIS_TYPE = 11

    /**
     * 单指触屏锁定方式
     */
    const val SINGLE_TAP_FOCUS_TYPE = 12

    /**
     * 画线层显示状态
     */
    const val DRAWING_OVERLAY = 13

    /**
     * 主K数量
     */
    const val THREE_STAGE_STATE = 14

    /**
     * 指标参数
     */
    @Deprecated("useless") // 不再使用了
    const val INDICATOR_PARAMS_SYNC = 15

    /**
     * 画线层类型
     */
    const val DRAWING_OVERLAY_TYPE = 16

    /**
     * 画线同步
     */
    const val DRAWING_SYNC = 17

    /**
     * 右侧留白
     */
    const val RIGHT_BLANK = 18

    /**
     * y轴反转 0|1
     */
    const val Y_REVERSAL = 19

    /**
     * pro版的使用状态
     */
    const val PRO_STATE = 20

    /**
     * 三铁的VIP状态
     */
    const val SIGNAL_VIP_STATE = 23

    /**
     * y轴反转——副图
     */
    const val Y_REVERSAL_SUB = 21

    /**
     * 交易提醒视窗的倒计时——是否展示
     */
    const val END_COUNT_DOWN = 22

    /**
     * 交易提醒视窗的预警控制模块的隐藏，防止误触
     */
    const val ALERT_CTRL = 24

    /**
     * 交易提醒走势高亮展示
     */
    const val SIGNAL_VISIBLE = 25

    /**
     * 交易提醒只显示当前周期
     */
    const val SIGNAL_SHOW_CURRENT_PERIOD = 26

    /**
     * 交易提醒只显示最新提醒
     */
    const val SIGNAL_SHOW_LATEST = 27

    /**
     * 不再存在指标中
     */
    @Deprecated("不再存在指标中")
    const val TIME_SHARE = 0

    /**
     * Lists all 28 ids, deprecated ones included, in declaration order rather than numeric order.
     * For three entries the index is therefore not the id: values[21] is 23 (SIGNAL_VIP_STATE),
     * values[22] is 21 and values[23] is 22. Search the array for an id instead of indexing it by
     * id.
     */
    val values = intArrayOf(
        TIME_SHARE,
        AVERAGE,
        INDEX,
        HUE,
        ORDER_POINT,
        PARALLEL_TIME_SHARE,
        PARALLEL_TYPE,
        INFO_WINDOW_VISIBILITY,
        GRID_VISIBILITY,
        CANDLE_STYLE,
        LATEST_PRICE,
        Y_AXIS_TYPE,
        SINGLE_TAP_FOCUS_TYPE,
        DRAWING_OVERLAY,
        THREE_STAGE_STATE,
        INDICATOR_PARAMS_SYNC,
        DRAWING_OVERLAY_TYPE,
        DRAWING_SYNC,
        RIGHT_BLANK,
        Y_REVERSAL,
        PRO_STATE,
        SIGNAL_VIP_STATE,
        Y_REVERSAL_SUB,
        END_COUNT_DOWN,
        ALERT_CTRL,
        SIGNAL_VISIBLE,
        SIGNAL_SHOW_CURRENT_PERIOD,
        SIGNAL_SHOW_LATEST
    )
}
