package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 指标的字符串表格：mapping 为列名（如 "time"），list 为各行
 */
@Api
class IndicatorDataItem(
    val mapping: List<String>? = null,
    val list: List<List<String>>? = null
)
