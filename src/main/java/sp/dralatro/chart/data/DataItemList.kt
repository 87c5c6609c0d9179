package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * k线数据列表
 */
@Api
open class DataItemList<T> : ArrayList<T>()
