/*
 * Builds order-book support and resistance bands. A price step is chosen from the last close and
 * the period, and the highest ask or bid is rounded up to a multiple of that step. Up to ten
 * buckets below that bound each sum the order amounts in their band. Each onData clears aisrlData
 * and passes it a new AISRLData holding each side's non-empty buckets, sorted by
 * AiSrlAmountComparator and cut to the configured counts. When both sides are hidden or the last
 * close is 0, the result is an empty AISRLData.
 */
package sp.dralatro.core.indicator.provider

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import sp.dralatro.annotation.Hide
import sp.dralatro.chart.ChartContext
import sp.dralatro.chart.DataProvider
import sp.dralatro.chart.data.AISRLData
import sp.dralatro.chart.data.AISRLItem
import sp.dralatro.core.indicator.IndicatorData
import app.dralatro.core.indicator.config.IndicatorConfig
import sp.dralatro.util.KlineManagerUtil
import sp.dralatro.util.PriceFormatter
import sp.dralatro.util.SocketPriceUtil
import sp.dralatro.util.Logger

@Hide
class AisrlProvider(
    chartContext: ChartContext,
    name: String,
    val indicatorConfig: IndicatorConfig
) :
    DataProvider(chartContext, name) {

    // 这个指标的可见数据总数
    private val visibleCount = indicatorConfig.visibleItems.size
    private val dataSource = chartContext.dataManager.getTimeline("ds0")
    /**
     * Shared result object, cleared and refilled on every onData, so readers see only the latest
     * book.
     */
    val aisrlData = AISRLData()

    override fun onData(dataContext: IndicatorData) {
        calculateAisrl(dataContext)
    }

    private fun calculateAisrl(dataContext: IndicatorData) {
        aisrlData.clear()
        val lastClose = dataContext.lastClose
        val period = KlineManagerUtil.period

        // Parameter 0 caps how many buy buckets are kept and parameter 1 caps the sell buckets;
        // visible items 0 and 1 switch each side on.
        val aiBuySrlSize = indicatorConfig.indicatorParams[0].value
        val aiSellSrlSize = indicatorConfig.indicatorParams[1].value
        val aiBuySrlVisible = indicatorConfig.visibleItems[0].visible
        val aiSellSrlVisible = indicatorConfig.visibleItems[1].visible

        aisrlData.copy(
            if ((aiBuySrlVisible || aiSellSrlVisible) && lastClose != 0.0) {
                val data = dataContext.data.aisrlData()
                var aiBuySrl: List<AISRLItem> = mutableListOf(AISRLItem())
                var aiSellSrl: List<AISRLItem> = mutableListOf(AISRLItem())

                val valueList = listOf(5, 2, 1)
                var value = 1e-8
                // Picks the largest step of the form 5, 2 or 1 times a power of ten, from 5e8 down
                // to 1e-8, that is at most 2% of the last close. For lastClose 30000 it tries
                // 5000, 2000 and 1000, then stops at 500. If none qualifies, value stays 1e-8.
                loopLable@ for (order in 8 downTo -8) {
                    for (num in valueList) {
                        // The step is rounded to 8 decimals through its text form; an unparsable
                        // result skips only the rest of that power of ten.
                        val valueNum = PriceFormatter.formatPrice(10.0.pow(order) * num, 8).toDoubleOrNull()
                            ?: break
                        if (valueNum / lastClose <= 0.02) {
                            value = valueNum
                            break@loopLable
                        }
                    }
                }
                // The bucket width is min(value / 10, 1) scaled by period / 60 (at least 1) and
                // capped at 20: value 500 with period 300 gives 1 * 5 = 5.
                val valueBase = max(period / 60.0, 1.0)
                var valueGroup = min(value / 10, 1.0) * valueBase
                valueGroup = min(valueGroup, 20.0)

                if (aiBuySrlVisible) {
                    val max = data.askList?.maxByOrNull { it.price }
                    val min = data.askList?.minByOrNull { it.price }
                    val asksLeft = max?.price ?: 0.0
                    val asksRight = min?.price ?: 0.0

                    // Next multiple of the width strictly above the highest ask: 30012 with width
                    // 5 gives 30015, and 30010 gives 30015 too. A missing or empty list gives 0
                    // here, so a single bucket at price 0 is made and later dropped as empty.
                    val lastLeft = valueGroup - asksLeft % valueGroup + asksLeft
                    // Buckets needed to reach the lowest ask rounded down, at most ten: a lowest
                    // ask of 29990 gives (30015 - 29990) / 5 = 5 buckets, at 30010, 30005, 30000,
                    // 29995 and 29990.
                    val groupCount =
                        min(((lastLeft - (asksRight - asksRight % valueGroup)) / valueGroup).toInt(), 10)
                    aiBuySrl = ArrayList<AISRLItem>(groupCount).apply {
                        repeat(groupCount) {
                            add(AISRLItem())
                        }
                        repeat(groupCount) { index ->
                            set(index, AISRLItem(lastLeft - (index + 1) * valueGroup, 0.0))
                        }
                    }
                    var lastRight = Double.MAX_VALUE
                    // Each bucket sums amounts priced from its lower bound up to the previous
                    // bucket's bound; the first starts one width below lastLeft and has no upper
                    // bound, and the last starts at the lowest price rounded down, unless the ten
                    // buckets end above it.
                    aiBuySrl.forEach { item ->
                        data.askList?.forEach {
                            if (it.price < lastRight && it.price >= item.price) {
                                item.amount += it.amount
                            }
                        }
                        lastRight = item.price
                    }
                }

                // Same bucketing as the buy side, run over bidList with the same width.
                if (aiSellSrlVisible) {
                    val max = data.bidList?.maxByOrNull { it.price }
                    val min = data.bidList?.minByOrNull { it.price }
                    val asksLeft = max?.price ?: 0.0
                    val asksRight = min?.price ?: 0.0

                    val lastLeft = valueGroup - asksLeft % valueGroup + asksLeft
                    val groupCount =
                        min(((lastLeft - (asksRight - asksRight % valueGroup)) / valueGroup).toInt(), 10)
                    aiSellSrl = ArrayList<AISRLItem>(groupCount).apply {
                        repeat(groupCount) {
                            add(AISRLItem())
                        }
                        repeat(groupCount) { index ->
                            set(index, AISRLItem(lastLeft - (index + 1) * valueGroup, 0.0))
                        }
                    }
                    var lastRight = Double.MAX_VALUE
                    aiSellSrl.forEach { item ->
                        data.bidList?.forEach {
                            if (it.price < lastRight && it.price >= item.price) {
                                item.amount += it.amount
                            }
                        }
                        lastRight = item.price
                    }
                }

                Logger.log("aisrl", "value = $value group interval = $valueGroup lastClose = $lastClose")
                // Zero-amount buckets are dropped before sorting, so the size caps count only
                // bands that hold orders.
                AISRLData(
                    aiBuySrl.filter { it.amount != 0.0 }.sortedWith(AiSrlAmountComparator<AISRLItem>()).filterIndexed { index, _ ->
                        index < aiBuySrlSize
                    }.toMutableList(),
                    aiSellSrl.filter { it.amount != 0.0 }.sortedWith(AiSrlAmountComparator<AISRLItem>()).filterIndexed { index, _ ->
                        index < aiSellSrlSize
                    }.toMutableList()
                )
            } else {
                AISRLData()
            }
        )
    }

    /**
     * The range comes from the item's low and high, and the last item first goes through
     * SocketPriceUtil.applySocketPrice. Nothing is written if no data source has this provider's
     * name or the index is out of range.
     */
    override fun updateMinMax(index: Int, minMax: DoubleArray) {
        val dataManager = chartContext.dataManager
        val dataSource = dataManager.getDataSource(name) ?: return
        val lastIndex = dataSource.itemCount() - 1
        val array = dataSource.items()
        if (array.size > 0) {
            array.getOrNull(index)?.let {
                var data = it
                if (index == lastIndex) {
                    data = SocketPriceUtil.applySocketPrice(data)
                }
                minMax[0] = data.low
                minMax[1] = data.high
            }
        }
    }
}
