/*
 * Holds one converter per kline flavor, at present only the average flavor, and routes convert,
 * convertClose and getConverted to it by flavor. For a flavor with no converter, convert does
 * nothing, convertClose returns the close unchanged and getConverted throws. reset clears the
 * buffer and every converter cache.
 */
package sp.dralatro.chart.dataproxy

import java.util.LinkedList

import sp.dralatro.annotation.Hide
import sp.dralatro.chart.data.DataItem
import sp.dralatro.chart.data.DataItemList
import sp.dralatro.core.KlineFlavor

/**
 * data 代理
 * 提供原始k数据转换
 * 转换后的数据可通过getConverted(KlineFlavor)获得， 转换算法线程不安全， 不能再转换中使用
 */
@Hide
class DataProxy {
    private val converters by lazy {
        mapOf(
            KlineFlavor.AVERAGE to AverageKlineDataConverter()
        )
    }

    fun reset() {
        buffer.clear()
        converters.values.forEach {
            it.clear()
        }
    }

    /**
     * 转换数据
     */
    fun convert(originDatas: DataItemList<DataItem>, flavor: KlineFlavor) {
        converters[flavor]?.convert(originDatas)
    }

    fun convertClose(lastItem:DataItem,index:Int,close:Double,flavor: KlineFlavor):Double{
        return converters[flavor]?.convertClose(lastItem,index,close)?:close
    }
    /**
     * 获取转换后的数据
     * @throws IllegalStateException 如果没有缓存
     */
    fun getConverted(flavor: KlineFlavor): DataItemList<DataItem> {
        converters[flavor]?.getData()?.let {
            return it
        }
        throw IllegalStateException("默认k线没有转换cache！")
    }

    val buffer = LinkedList<DataItem>()
}
