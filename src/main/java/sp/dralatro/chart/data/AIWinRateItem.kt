package sp.dralatro.chart.data

import sp.dralatro.annotation.Api

/**
 * AI胜率信号
 */
@Api
class AIWinRateItem(
    val id: String? = null,
    val signal_time_s: Double = 0.0,
    val signal_time: Double = 0.0,
    val signal_type: String = "",
    val signal_price: String? = null,
    val side: String? = null,
    val capital_rate: Double = 0.0,
    val history_win_rate: Double = 0.0,
    val advise_win_rate: Double = 0.0,
    val advise_loss_rate: Double = 0.0,
    val state: Int = 0,
    val price: String? = null,
    val isNew: Boolean = false
)
