package com.ixvario.kline

class Utils {
  companion object {
    /**
     * Unknown names map to 0, the same code as NONE. The codes are fixed numbers, not positions,
     * so branch order does not matter.
     */
    fun toMainIndicatorType(indicator: String): Int {
      return when (indicator) {
        "MA" -> 1
        "EMA" -> 2
        "BOLL" -> 3
        "SAR" -> 4
        "ENE" -> 5
        "DC" -> 6
        "Alligator" -> 7
        "ICHIMOKU" -> 8
        "KC" -> 9
        "TD" -> 10
        "BBI" -> 11
        "AI_LARGE_ORDER" -> 13
        "AI_SRL" -> 12
        "AI_WIN_RATE" -> 14
        "HANDLE_LINE" -> 17
        "NONE" -> 0
        else -> 0
      }
    }

    /**
     * BOLL gives 28 here but 3 from toMainIndicatorType, because main and sub codes are separate
     * sets.
     */
    fun toSubIndicatorType(indicator: String): Int {
      return when (indicator) {
        "MACD" -> 1
        "KDJ" -> 2
        "RSI" -> 3
        "STOCH_RSI" -> 4
        "OBV" -> 5
        "TRIX" -> 6
        "WR" -> 7
        "ROC" -> 9
        "CCI" -> 8
        "DMI" -> 13
        "VR" -> 14
        "PSY" -> 15
        "SMI" -> 17
        "SKDJ" -> 18
        "BIAS" -> 16
        "DMA" -> 19
        "MTM" -> 20
        "ATR" -> 10
        "BBW" -> 21
        "POSITION" -> 22
        "TTSI" -> 23
        "TTMU" -> 24
        "BRAR" -> 25
        "EMV" -> 26
        "MFI" -> 27
        "BOLL" -> 28
        "DPO" -> 29
        "AO" -> 30
        "LSUR" -> 31
        "BASIS" -> 32
        "TVOLUME" -> 33
        "FTBS" -> 34
        "MLR" -> 35
        "BSV" -> 36
        "AIFDI" -> 37
        "AIPD" -> 38
        "AILI" -> 39
        "AIBSI" -> 40
        "AINetVOL" -> 41
        "AIBST" -> 42
        "VOLUME" -> 11
        "FUND_FLOW" -> 12
        "FR" -> 43
        "PFR" -> 44
        "NONE" -> 0
        else -> 0
      }
    }

    /**
     * The ConfigManager key of a name that configIndicator accepts. Eight names are not their key
     * lower-cased, so they are mapped here.
     */
    fun toIndicatorKey(indicator: String): String {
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
      val arr = interval.split(":")
      // Only a count:unit pair with a numeric count is converted. Anything else, such as "15:m" or
      // "x:Wk", comes back unchanged.
      if (arr.size == 2) {
        val t = arr[0].toIntOrNull()
        val f = arr[1]
        if (t != null) {
          if (f == "Wk") {
            return "${t * 7}:d"
          } else if (f == "Mn") {
            // A month is counted as 30 days, so "3:Mn" becomes "90:d".
            return "${t * 30}:d"
          }
        }
      }
      return interval;
    }
  }
}
