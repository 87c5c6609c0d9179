/*
 * Turns tabular kline rows, given as lists of strings, into columns of numbers. A metadata list of
 * column names selects the column. Timestamps come from the "time" or "timestamp" column, falling
 * back to column 0. Value series come from the column named by a key.
 */
package sp.dralatro.core

import sp.dralatro.annotation.Hide
import sp.dralatro.util.indexOfOrNull

@Hide
class KlineDataParser {

    companion object {
        val instance = KlineDataParser()

        fun parseTimestamps(data: List<List<String>>?, metaData: List<String>?): ArrayList<Long> {
            val timeIndex = findTimeIndex(metaData)
            // Missing or unparseable cells become 0L. Null data, or a result that is not an
            // ArrayList, gives an empty list.
            return data?.map { it.getOrNull(timeIndex)?.toLongOrNull() ?: 0L } as? ArrayList<Long> ?: arrayListOf()
        }

        /**
         * Prefers "time" over "timestamp", so metadata ["open", "timestamp"] gives index 1. Null
         * metadata or neither name present gives 0.
         */
        private fun findTimeIndex(metaData: List<String>?): Int {
            val metaData = metaData ?: return 0
            if(metaData.indexOfOrNull("time") != null) {
                return metaData.indexOfOrNull("time")!!
            } else if(metaData.indexOfOrNull("timestamp") != null) {
                return metaData.indexOfOrNull("timestamp")!!
            }
            return 0
        }

        fun parseSeries(data: List<List<String>>?,
                        metaData: List<String>?,
                        targetKey: String,
                        transform: ((Double) -> Double)? = null): List<Double> {

            // Null metadata or a key absent from it yields an empty list rather than a column of
            // NaN.
            val dataIndex = metaData?.indexOfOrNull(targetKey) ?: -1
            if(dataIndex == -1) {
                return arrayListOf()
            }

            return data?.asSequence()?.map {
                // Missing or non-numeric cells become NaN, and the transform is still applied to
                // them.
                val value = it.getOrNull(dataIndex)?.toDoubleOrNull() ?: Double.NaN
                transform?.invoke(value) ?: value
            }?.toMutableList() ?: arrayListOf()
        }
    }
}
