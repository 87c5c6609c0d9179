package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 指标信号提醒，time 为毫秒
 */
@Api
class IndicSignalGraphData(
    val time: Long,
    val price: Double,
    val side: String,
    val name: String,
    val show: String,
    val triggerShow: String,
    val id: String,
    val param: String,
    val period: String,
    val periodNum: Int,
    val remark: String
)
