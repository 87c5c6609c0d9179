/*
 * Translates the string names that JavaScript uses for indicators and intervals into the values
 * that the chart library expects. The two indicator maps return MainIndicType or SubIndicType Int
 * constants. An unrecognized name falls back to NONE rather than raising an error. toIndicatorKey
 * produces config keys, and toDayInterval rewrites week and month intervals as day counts. There
 * is no state, and every function lives in the companion object.
 */
package com.ixvario.kline

import sp.dralatro.config.MainIndicType
import sp.dralatro.config.SubIndicType

class Utils {
  companion object {
    /**
     * Matching is exact and case-sensitive: "ma" or "Ma" reaches the else branch and yields
     * MainIndicType.NONE.
     */
    fun toMainIndicatorType(indicator: String): Int {
      return when (indicator) {
        "MA" -> MainIndicType.MA
        "EMA" -> MainIndicType.EMA
        "BOLL" -> MainIndicType.BOLL
        "SAR" -> MainIndicType.SAR
        "ENE" -> MainIndicType.ENE
        "DC" -> MainIndicType.DC
        "Alligator" -> MainIndicType.Alligator
        "ICHIMOKU" -> MainIndicType.ICHIMOKU
        "KC" -> MainIndicType.KC
        "TD" -> MainIndicType.TD
        "BBI" -> MainIndicType.BBI
        "AI_LARGE_ORDER" -> MainIndicType.AI_LARGE_ORDER
        "AI_SRL" -> MainIndicType.AI_SRL
        "AI_WIN_RATE" -> MainIndicType.AI_WIN_RATE
        "HANDLE_LINE" -> MainIndicType.HANDLE_LINE
        "NONE" -> MainIndicType.NONE
        else -> MainIndicType.NONE
      }
    }

    /**
     * "BOLL" appears in both maps, so which constant it yields depends on which function the
     * caller picks, not on the name itself.
     */
    fun toSubIndicatorType(indicator: String): Int {
      return when (indicator) {
        "MACD" -> SubIndicType.MACD
        "KDJ" -> SubIndicType.KDJ
        "RSI" -> SubIndicType.RSI
        "STOCH_RSI" -> SubIndicType.STOCH_RSI
        "OBV" -> SubIndicType.OBV
        "TRIX" -> SubIndicType.TRIX
        "WR" -> SubIndicType.WR
        "ROC" -> SubIndicType.ROC
        "CCI" -> SubIndicType.CCI
        "DMI" -> SubIndicType.DMI
        "VR" -> SubIndicType.VR
        "PSY" -> SubIndicType.PSY
        "SMI" -> SubIndicType.SMI
        "SKDJ" -> SubIndicType.SKDJ
        "BIAS" -> SubIndicType.BIAS
        "DMA" -> SubIndicType.DMA
        "MTM" -> SubIndicType.MTM
        "ATR" -> SubIndicType.ATR
        "BBW" -> SubIndicType.BBW
        "POSITION" -> SubIndicType.POSITION
        "TTSI" -> SubIndicType.TTSI
        "TTMU" -> SubIndicType.TTMU
        "BRAR" -> SubIndicType.BRAR
        "EMV" -> SubIndicType.EMV
        "MFI" -> SubIndicType.MFI
        "BOLL" -> SubIndicType.BOLL
        "DPO" -> SubIndicType.DPO
        "AO" -> SubIndicType.AO
        "LSUR" -> SubIndicType.LSUR
        "BASIS" -> SubIndicType.BASIS
        "TVOLUME" -> SubIndicType.TVOLUME
        "FTBS" -> SubIndicType.FTBS
        "MLR" -> SubIndicType.MLR
        "BSV" -> SubIndicType.BSV
        "AIFDI" -> SubIndicType.AIFDI
        "AIPD" -> SubIndicType.AIPD
        "AILI" -> SubIndicType.AILI
        "AIBSI" -> SubIndicType.AIBSI
        "AINetVOL" -> SubIndicType.AINetVOL
        "AIBST" -> SubIndicType.AIBST
        "VOLUME" -> SubIndicType.VOLUME
        "FUND_FLOW" -> SubIndicType.FUND_FLOW
        "FR" -> SubIndicType.FR
        "PFR" -> SubIndicType.PFR
        "NONE" -> SubIndicType.NONE
        else -> SubIndicType.NONE
      }
    }

    /**
     * The ConfigManager key of a name that configIndicator accepts. Eight names are not their key
     * lower-cased, so they are mapped here.
     */
    fun toIndicatorKey(indicator: String): String {
      // For example, "MACD" becomes "macd" through the else branch, while "AINetVOL" becomes
      // "ai_net_vol" rather than "ainetvol".
      return when (indicator) {
        "HANDLE_LINE" -> "ai_handle_line"
        "FUND_FLOW" -> "fundflow"
        "AIFDI" -> "ai_fdi"
        "AIPD" -> "ai_pd"
        "AILI" -> "ai_li"
        "AIBSI" -> "ai_bsi"
        "AINetVOL" -> "ai_net_vol"
        "AIBST" -> "ai_bst"
        else -> indicator.lowercase()
      }
    }

    fun toDayInterval(interval: String): String {
      // ex: 1:Wk -> 7:d, 1:Mn -> 30:d
      val parts = interval.split(":")
      // An input without exactly one colon, such as "15" or "1:2:d", is returned unchanged.
      if (parts.size == 2) {
        val count = parts[0].toIntOrNull()
        val unit = parts[1]
        // A non-numeric count such as "x:Wk" leaves count null. That input, and any unit other
        // than Wk or Mn such as "4:h", falls through to the unchanged return below.
        if (count != null) {
          if (unit == "Wk") {
            return "${count * 7}:d"
          } else if (unit == "Mn") {
            return "${count * 30}:d"
          }
        }
      }
      return interval;
    }
  }
}
