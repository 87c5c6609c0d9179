/*
 * Integer ids for sub-chart indicators, covering 1 to 44 with NONE at 0 and declared out of
 * numeric order, plus lists that group the extra ids. BOLL here is 28 while MainIndicType.BOLL is
 * 3, so ids from the two objects must not be mixed.
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object SubIndicType {
    const val WR = 7
    const val MACD = 1
    const val KDJ = 2
    const val RSI = 3
    const val STOCH_RSI = 4
    const val OBV = 5
    const val TRIX = 6
    const val BBW = 21
    const val ATR = 10
    const val VOLUME = 11
    const val FUND_FLOW = 12 //资金流向
    const val TVOLUME = 33
    const val DMI = 13
    const val BIAS = 16
    const val PSY = 15
    const val VR = 14
    const val AO = 30
    const val CCI = 8
    const val ROC = 9
    const val SKDJ = 18
    const val SMI = 17
    const val DMA = 19
    const val MTM = 20
    const val POSITION = 22
    const val TTSI = 23
    const val TTMU = 24
    const val BRAR = 25
    const val EMV = 26
    const val MFI = 27
    const val BOLL = 28
    const val DPO = 29
    const val LSUR = 31
    const val BASIS = 32
    const val BSV = 36
    const val MLR = 35
    const val FTBS = 34

    // 预测涨幅
    const val AIFDI = 37

    // 支撑压力
    const val AIPD = 38

    // 做多强度
    const val AILI = 39

    // 多空对比
    const val AIBSI = 40

    // 资金净流入
    const val AINetVOL = 41

    // 做单止损率
    const val AIBST = 42

    // funding rate
    const val FR = 43

    // price change rate
    const val PFR = 44

    const val NONE = 0

    val commonType = mutableListOf<Int>(FUND_FLOW, FR, PFR)

    val aicoinType = mutableListOf<Int>(AIFDI, AIPD, AILI, AIBSI, AINetVOL, AIBST)

    val okexType = mutableListOf<Int>(
        TTSI, TTMU, POSITION, LSUR,
        BASIS, TVOLUME, FTBS, MLR, BSV
    )

    /**
     * Built once at initialization as a new list of 18 ids: commonType first, then okexType, then
     * aicoinType. Later changes to those three lists do not reach it.
     */
    val extraType = (commonType + okexType + aicoinType).toMutableList()

}
