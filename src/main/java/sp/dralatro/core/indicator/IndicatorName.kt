/*
 * Defines string identifiers for indicators, with MAIN_ and SUB_ prefixes splitting them into two
 * groups. MAIN_BOLL and SUB_BOLL share the value "boll", so the raw value alone cannot tell those
 * two apart. Every value is a const val, which Kotlin inlines at use sites, so code compiled
 * against an older value keeps that value until it is rebuilt.
 */
package sp.dralatro.core.indicator

import sp.dralatro.annotation.Api

@Api
object IndicatorName {

    /**
     * Values are lowercase and mostly match the constant name after its prefix; a few differ, such
     * as SUB_FUND_FLOW, whose value is fundflow.
     */
    const val MAIN_MA = "ma"

    /**
     * EMA  指数移动平均
     */
    const val MAIN_EMA = "ema"

    /**
     * BOLL  布林线Bollinger Bands
     */
    const val MAIN_BOLL = "boll"

    const val MAIN_TD = "td"

    const val MAIN_DC = "dc"

    /**
     * Ene包络线 (Envelope)
     */
    const val MAIN_ENE = "ene"

    /**
     * KC (Keltner Channel)
     */
    const val MAIN_KC = "kc"

    /**
     * Sar抛物转向(SAR)
     */
    const val MAIN_SAR = "sar"

    const val  MAIN_ICHIMOKU = "ichimoku"

    /**
     * BBI 多空指标
     */
    const val MAIN_BBI = "bbi"

    /**
     * ALLIGATOR 鳄鱼线
     */
    const val MAIN_ALLIGATOR = "alligator"

    /**
     * AI胜率
     */
    const val MAIN_AI_WIN_RATE = "ai_win_rate"

    /**
     * AI大单
     */
    const val MAIN_AI_LARGE_ORDER = "ai_large_order"

    const val MAIN_AI_HANDLE_LINE = "ai_handle_line"

    const val MAIN_AI_SRL = "ai_srl"

    /**
     * 成交量
     */
    const val SUB_VOLUME = "volume"

    /**
     * MACD(MACD)
     */
    const val SUB_MACD = "macd"

    /**
     * KDJ(KDJ)
     */
    const val SUB_KDJ = "kdj"

    /**
     * RSI(RSI)
     */
    const val SUB_RSI = "rsi"

    /**
     * BOLL(BOLL)
     */
    const val SUB_BOLL = "boll"

    /**
     * 基差(Basis)
     */
    const val SUB_BASIS = "basis"

    /**
     * WR(WR)
     */
    const val SUB_WR = "wr"

    /**
     * CCI(CCI)
     */
    const val SUB_CCI = "cci"

    /**
     * Distinct from SUB_VOLUME, whose value is volume.
     */
    const val SUB_TVOLUME = "tvolume"

    /**
     * ATR(ATR)
     */
    const val SUB_ATR = "atr"

    const val SUB_DMA = "dma"

    /**
     * DPO(DPO)
     */
    const val SUB_DPO = "dpo"

    /**
     * FTBS
     */
    const val SUB_FTBS = "ftbs"

    /**
     * LSUR(多空人数比)
     */
    const val SUB_LSUR = "lsur"

    /**
     * MLR
     */
    const val SUB_MLR = "mlr"

    /**
     * OBV(OBV)
     */
    const val SUB_OBV = "obv"

    /**
     * PSY(PSY)
     */
    const val SUB_PSY = "psy"

    /**
     * ROC(ROC)
     */
    const val SUB_ROC = "roc"

    /**
     * SMI(SMI)
     */
    const val SUB_SMI = "smi"

    /**
     * VR(VR)
     */
    const val SUB_VR = "vr"

    /**
     * FR(FR)
     */
    const val SUB_FR = "fr"

    const val SUB_PFR = "pfr"

    /**
     * Spelled ai_bst, unlike IndicConstants.Key.AIBST, which is aibst; the two strings are not
     * equal.
     */
    const val SUB_AI_BST = "ai_bst"

    /**
     * MTM
     */
    const val SUB_MTM = "mtm"

    /**
     * DMI(DMI)
     */
    const val SUB_DMI = "dmi"

    /**
     * EMV(EMV)
     */
    const val SUB_EMV = "emv"

    /**
     * AO(AO)
     */
    const val SUB_AO = "ao"

    /**
     * TRIX(TRIX)
     */
    const val SUB_TRIX = "trix"

    const val SUB_BSV = "bsv"

    /**
     * The value ai_li differs from IndicConstants.Key.AILI, which is aili.
     */
    const val SUB_AI_LI = "ai_li"

    /**
     * MFI(Money Flow Index)
     */
    const val SUB_MFI = "mfi"

    const val SUB_AI_PD = "ai_pd"

    const val SUB_AI_BSI = "ai_bsi"

    /**
     * Stoch RSI (Stochastic Relative Strength Index)
     */
    const val SUB_STOCH_RSI = "stoch_rsi"

    const val SUB_SKDJ = "skdj"

    /**
     * 布林带宽度
     */
    const val SUB_BBW = "bbw"

    const val SUB_POSITION = "position"

    const val SUB_AI_NET_VOL = "ai_net_vol"

    /**
     * BRAR(人气意愿)
     */
    const val SUB_BRAR = "brar"

    /**
     * BIAS(乖离率)
     */
    const val SUB_BIAS = "bias"

    const val SUB_AI_FDI = "ai_fdi"

    const val SUB_TTMU = "ttmu"

    const val SUB_TTSI = "ttsi"

    /**
     * 资金流向
     */
    const val SUB_FUND_FLOW = "fundflow"

    /**
     * The only empty value here; all other identifiers in this object are non-empty.
     */
    const val NULL = ""
}
