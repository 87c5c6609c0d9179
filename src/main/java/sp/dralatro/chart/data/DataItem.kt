/*
 * One candle whose high, low and close can change after creation, while time, open and volume stay
 * fixed.
 */
package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * 一根k线数据，time 为毫秒
 */
@Api
class DataItem(
    val time: Long,
    val open: Double,
    var high: Double,
    var low: Double,
    var close: Double,
    val volume: Double
) {

    /**
     * 占位用的空白k线，转换时原样保留
     */
    var isHackBlank: Boolean = false

    /**
     * isHackBlank is not a constructor parameter, so it must be set here or every copy would lose
     * the blank mark.
     */
    constructor(other: DataItem) : this(other.time, other.open, other.high, other.low, other.close, other.volume) {
        isHackBlank = other.isHackBlank
    }

    /**
     * isHackBlank is left out of this text.
     */
    override fun toString(): String {
        return "DataItem(time=$time, open=$open, high=$high, low=$low, close=$close, volume=$volume)"
    }
}
