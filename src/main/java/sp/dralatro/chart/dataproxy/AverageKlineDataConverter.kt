/*
 * Turns raw candles into smoothed candles and caches the result in one list. Each smoothed open is
 * the midpoint of the previous converted candle's open and close. Each smoothed close is the mean
 * of the raw open, high, low and close. convert either rebuilds the whole cache or recomputes only
 * from the cached last time onward. convertClose previews the converted close for a changed raw
 * close, measured against that cache.
 */
package sp.dralatro.chart.dataproxy

import kotlin.math.max
import kotlin.math.min

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.util.Logger

/**
 * 平均k数据转换器
 */
@Hide
class AverageKlineDataConverter : DataConverter {

    /**
     * The converted cache is returned by reference from convert and getData, so callers see every
     * later update made in place.
     */
    private val data = DataItemList<DataItem>()
    enum class AppendType{
        All,Start,End
    }
    override fun convert(originDatas: DataItemList<DataItem>): DataItemList<DataItem> {
        if (originDatas.isEmpty()) {
            data.clear()
            return data
        }

        if (originDatas.isEmpty()) return originDatas

        // The cache is rebuilt in full when it is empty, when both end times match, or when the
        // new data starts earlier. Any other difference in the end times is treated as data
        // appended at the end.
        val appendType = if (data.isNotEmpty()) {
            val ft = originDatas.first()
            val lt = originDatas.last()
            val fd = data.first()
            val ld = data.last()
            if (ft.time != fd.time || lt.time != ld.time) {

                if (ft.time < fd.time) AppendType.Start
                else AppendType.End

            } else {
                Logger.info("klineConvert","!!! 添加的data坐标跟本地的完全相同，重新转换 !!!")
                AppendType.All
            }
        } else {
            AppendType.All
        }


        when(appendType){
            AppendType.All,AppendType.Start -> {
                // 全量转换
                data.clear()
                originDatas.forEachIndexed { index, originData ->
                    data.add(index, convertItem(data,index,originData))
                }
            }
            AppendType.End -> {
                // 继续转换
                var matchIndex = -1;

                val ld = data.last()

                // Scans backward for the cached last time. For example, with 10 cached items and
                // that time at index 9 of a 12-item input, matchIndex is 9: item 9 is replaced,
                // and items 10 and 11 are appended.
                val iterator = originDatas.listIterator(originDatas.size)
                while (iterator.hasPrevious()){
                   if(iterator.previous().time == ld.time ){
                        matchIndex = iterator.nextIndex()
                        break
                   }
                }
                // Data that no longer holds the cached last time is converted in full.
                if (matchIndex < 0) {
                    data.clear()
                    // The cache has just been cleared, so the recursive call takes the full
                    // rebuild path.
                    return convert(originDatas)
                }
                (matchIndex until originDatas.size).forEach { index ->
                    val originData = originDatas[index]
                    val converted = convertItem(data,index,originData)
                    if(index == matchIndex){
                        data[index] = converted
                    }else{
                        data.add(index, converted)
                    }
                }
            }
        }

        return data
    }

    companion object{
        fun convertItem(list:List<DataItem>,index:Int,item: DataItem):DataItem{
            // Blank placeholder items pass through unchanged, and the first item uses itself as
            // the previous candle. Example: previous open 10 and close 12, with raw open 11, close
            // 13, high 14 and low 10, give open 11, close 12, high 14 and low 10.
            val lastIndex = (index - 1).coerceAtLeast(0)
            return if (item.isHackBlank) item
            else {
                val last = if (index == 0) item else list[lastIndex]

                val haOpen = (last.open + last.close) / 2
                val haClose = (item.open + item.close + item.high + item.low) / 4
                val haHigh = max(item.high, max(haOpen, haClose))
                val haLow = min(item.low, min(haOpen, haClose))

                DataItem(item.time, haOpen, haHigh, haLow, haClose, item.volume)
            }
        }
    }

    /**
     * Converts a copy of lastItem, so the cache is not modified. For index above 0, data[index-1]
     * serves as the previous candle, so that position must already be cached.
     */
    override fun convertClose(lastItem: DataItem, index: Int, close: Double): Double {
        val item = DataItem(lastItem)
        item.close = close
        return convertItem(this.data,index,item).close
    }

    override fun getData(): DataItemList<DataItem> {
        return data
    }

    override fun clear() {
        data.clear()
    }

}
