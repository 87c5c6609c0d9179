/*
 * Lists chart period units from seconds to days, each with a one-letter key.
 */
package m.aicoin.kline.main.menu.period

enum class PeriodUnit(val key: String) {
    Sec("s"),
    Min("m"),
    Hour("h"),
    Day("d")
}
