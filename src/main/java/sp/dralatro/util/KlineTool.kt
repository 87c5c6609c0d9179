/*
 * Translates indicator identifiers between forms: an indicator key to its config name, and the
 * numeric ids of SubIndicType and MainIndicType to IndicatorName keys. Both id mappings are plain
 * when tables with an IndicatorName.NULL fallback, so a new id added to either type class returns
 * NULL here until it gets its own branch. Sub and main ids go through separate tables, so the same
 * number can map to different keys depending on which function is called.
 */
package sp.dralatro.util

import sp.dralatro.config.MainIndicType
import sp.dralatro.config.SubIndicType
import sp.dralatro.core.indicator.IndicatorName
import java.util.Locale

/**
 * Holds no state; each function depends only on its argument.
 */
object KlineTool {

    /**
     * Name of the config of the indicator key, e.g. "ma" -> "MA", "stoch_rsi" -> "STOCH_RSI".
     */
    fun getConfigName(key: String): String {
        // Locale.ROOT keeps the result independent of the device locale, where a default-locale
        // uppercase could turn "i" into a dotted capital.
        return key.uppercase(Locale.ROOT)
    }

    /**
     * Key of a sub indicator id (SubIndicType); an id without a key gives "".
     */
    fun getIndicatorKey(type: Int): String {
        // Each branch compares against a SubIndicType constant; if two constants shared a value,
        // only the first of those branches would ever be reached.
        return when (type) {
            SubIndicType.VOLUME -> IndicatorName.SUB_VOLUME
            SubIndicType.MACD -> IndicatorName.SUB_MACD
            SubIndicType.KDJ -> IndicatorName.SUB_KDJ
            SubIndicType.RSI -> IndicatorName.SUB_RSI
            SubIndicType.STOCH_RSI -> IndicatorName.SUB_STOCH_RSI
            SubIndicType.OBV -> IndicatorName.SUB_OBV
            SubIndicType.TRIX -> IndicatorName.SUB_TRIX
            SubIndicType.WR -> IndicatorName.SUB_WR
            SubIndicType.CCI -> IndicatorName.SUB_CCI
            SubIndicType.ROC -> IndicatorName.SUB_ROC
            SubIndicType.ATR -> IndicatorName.SUB_ATR
            SubIndicType.FUND_FLOW -> IndicatorName.SUB_FUND_FLOW
            SubIndicType.DMI -> IndicatorName.SUB_DMI
            SubIndicType.VR -> IndicatorName.SUB_VR
            SubIndicType.PSY -> IndicatorName.SUB_PSY
            SubIndicType.BIAS -> IndicatorName.SUB_BIAS
            SubIndicType.SMI -> IndicatorName.SUB_SMI
            SubIndicType.SKDJ -> IndicatorName.SUB_SKDJ
            SubIndicType.DMA -> IndicatorName.SUB_DMA
            SubIndicType.MTM -> IndicatorName.SUB_MTM
            SubIndicType.BBW -> IndicatorName.SUB_BBW
            SubIndicType.POSITION -> IndicatorName.SUB_POSITION
            SubIndicType.TTSI -> IndicatorName.SUB_TTSI
            SubIndicType.TTMU -> IndicatorName.SUB_TTMU
            SubIndicType.BRAR -> IndicatorName.SUB_BRAR
            SubIndicType.EMV -> IndicatorName.SUB_EMV
            SubIndicType.MFI -> IndicatorName.SUB_MFI
            // BOLL is a sub id here and also a main id in getMainIndicatorKey, with distinct keys
            // SUB_BOLL and MAIN_BOLL.
            SubIndicType.BOLL -> IndicatorName.SUB_BOLL
            SubIndicType.DPO -> IndicatorName.SUB_DPO
            SubIndicType.AO -> IndicatorName.SUB_AO
            SubIndicType.LSUR -> IndicatorName.SUB_LSUR
            SubIndicType.BASIS -> IndicatorName.SUB_BASIS
            SubIndicType.TVOLUME -> IndicatorName.SUB_TVOLUME
            SubIndicType.FTBS -> IndicatorName.SUB_FTBS
            SubIndicType.MLR -> IndicatorName.SUB_MLR
            SubIndicType.BSV -> IndicatorName.SUB_BSV
            // The AI ids are spelled differently from their keys, e.g. AIFDI gives SUB_AI_FDI and
            // AINetVOL gives SUB_AI_NET_VOL, so search by key when tracing one of them.
            SubIndicType.AIFDI -> IndicatorName.SUB_AI_FDI
            SubIndicType.AIPD -> IndicatorName.SUB_AI_PD
            SubIndicType.AILI -> IndicatorName.SUB_AI_LI
            SubIndicType.AIBSI -> IndicatorName.SUB_AI_BSI
            SubIndicType.AINetVOL -> IndicatorName.SUB_AI_NET_VOL
            SubIndicType.AIBST -> IndicatorName.SUB_AI_BST
            SubIndicType.FR -> IndicatorName.SUB_FR
            SubIndicType.PFR -> IndicatorName.SUB_PFR
            else -> IndicatorName.NULL
        }
    }

    /**
     * Key of a main indicator id (MainIndicType); an id without a key gives "".
     */
    fun getMainIndicatorKey(type: Int): String {
        // Same pattern for MainIndicType, returning the MAIN_ constants.
        return when (type) {
            MainIndicType.MA -> IndicatorName.MAIN_MA
            MainIndicType.EMA -> IndicatorName.MAIN_EMA
            MainIndicType.BOLL -> IndicatorName.MAIN_BOLL
            MainIndicType.SAR -> IndicatorName.MAIN_SAR
            MainIndicType.ENE -> IndicatorName.MAIN_ENE
            MainIndicType.DC -> IndicatorName.MAIN_DC
            MainIndicType.Alligator -> IndicatorName.MAIN_ALLIGATOR
            MainIndicType.ICHIMOKU -> IndicatorName.MAIN_ICHIMOKU
            MainIndicType.KC -> IndicatorName.MAIN_KC
            MainIndicType.TD -> IndicatorName.MAIN_TD
            MainIndicType.BBI -> IndicatorName.MAIN_BBI
            MainIndicType.AI_SRL -> IndicatorName.MAIN_AI_SRL
            MainIndicType.AI_LARGE_ORDER -> IndicatorName.MAIN_AI_LARGE_ORDER
            MainIndicType.AI_WIN_RATE -> IndicatorName.MAIN_AI_WIN_RATE
            // HANDLE_LINE maps to MAIN_AI_HANDLE_LINE although its id has no AI prefix.
            MainIndicType.HANDLE_LINE -> IndicatorName.MAIN_AI_HANDLE_LINE
            else -> IndicatorName.NULL
        }
    }
}
