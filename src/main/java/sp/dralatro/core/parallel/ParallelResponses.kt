/*
 * Builds the listener that copies one number per name from resultMap into resultHandler for a
 * selected point, treating resultHandler as a map from String to Double.
 */
package sp.dralatro.core.parallel

import java.util.LinkedHashMap
import sp.dralatro.annotation.Hide
import sp.dralatro.config.ParallelType
import sp.dralatro.core.parallel.dataProcessor.ParallelResultListener

/**
 * 平行数据的选中结果：把 resultMap 中每个名称的值放入 resultHandler。
 * GROWTH_RATE 的值为各名称的涨幅列表，取 id 处的值（没有则不放入）；PRICE 的值即为各名称的价格。
 */
@Hide
object ParallelResponses {

    fun create(type: Int): ParallelResultListener<Map<*, *>, Map<*, *>> {
        return object : ParallelResultListener<Map<*, *>, Map<*, *>> {
            override fun onResult(id: Int, resultMap: LinkedHashMap<*, *>, resultHandler: LinkedHashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val result = resultHandler as LinkedHashMap<String, Double>
                resultMap.forEach { (name, values) ->
                    val value = if (type == ParallelType.PRICE) values else (values as? List<*>)?.getOrNull(id)
                    (value as? Number)?.let {
                        result[name.toString()] = it.toDouble()
                    }
                }
            }
        }
    }
}
