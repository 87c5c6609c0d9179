/*
 * Holds one process-wide registry that maps lowercase indicator keys to their IndicatorConfig
 * instances. The map is built once, on the first read of indicatorConfigs. After that, every
 * caller shares the same HashMap and the same config objects, so any change made through it is
 * seen everywhere. Looking up a key that is not registered gives null from the map, so callers
 * must handle that case.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.annotation.Api

@Api
object ConfigManager {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build the map only
     * once. Every config object listed is constructed together at that moment, not when its key is
     * first requested.
     */
    val indicatorConfigs: HashMap<String, IndicatorConfig> by lazy {
        // hashMapOf keeps no insertion order, so iteration order is not the listed order. When a
        // key appears twice, such as "boll", the later pair replaces the earlier one, leaving a
        // single entry per key.
        hashMapOf(
            "ma" to MaIndicatorConfig(),
            "ema" to EmaConfig(),
            "boll" to BollConfig(),
            "sar" to SarIndicatorConfig(),
            "ene" to EneIndicatorConfig(),
            "dc" to DcIndicatorConfig(),
            "alligator" to AlligatorConfig(),
            "ichimoku" to IchimokuConfig(),
            "kc" to KcConfig(),
            "td" to TdIndicatorConfig(),
            "bbi" to BbiConfig(),
            "ai_large_order" to AiLargeOrderConfig(),
            "ai_srl" to AiSrlConfig(),
            "ai_win_rate" to AiWinRateConfig(),
            "ai_handle_line" to AiHandleLineConfig(),
            "volume" to VolumeConfig(),
            "macd" to MacdConfig(),
            "kdj" to KdjIndicatorConfig(),
            "rsi" to RsiConfig(),
            "obv" to ObvConfig(),
            "stoch_rsi" to StochRsiConfig(),
            "trix" to TrixConfig(),
            "wr" to WrIndicatorConfig(),
            "cci" to CciIndicatorConfig(),
            "roc" to RocIndicatorConfig(),
            "atr" to AtrConfig(),
            "dmi" to DmiConfig(),
            "vr" to VrConfig(),
            "psy" to PsyIndicatorConfig(),
            "bias" to BiasConfig(),
            "smi" to SmiConfig(),
            "skdj" to SkdjConfig(),
            "dma" to DmaIndicatorConfig(),
            "mtm" to MtmConfig(),
            "bbw" to BbwConfig(),
            "fundflow" to FundflowConfig(),
            "position" to PositionIndicatorConfig(),
            "ttsi" to TtsiIndicatorConfig(),
            "ttmu" to TtmuIndicatorConfig(),
            "brar" to BrarConfig(),
            "emv" to EmvConfig(),
            "mfi" to MfiIndicatorConfig(),
            "boll" to BollConfig(),
            "dpo" to DpoIndicatorConfig(),
            "ao" to AoIndicatorConfig(),
            "lsur" to LsurIndicatorConfig(),
            "basis" to BasisIndicatorConfig(),
            "tvolume" to TVolumeConfig(),
            "ftbs" to FtbsIndicatorConfig(),
            "mlr" to MlrIndicatorConfig(),
            "bsv" to BsvConfig(),
            "ai_fdi" to AiFdiConfig(),
            "ai_pd" to AiPdConfig(),
            "ai_li" to AiLiConfig(),
            "ai_bsi" to AiBsiConfig(),
            "ai_net_vol" to AiNetVolIndicatorConfig(),
            "ai_bst" to AiBstConfig(),
            "fr" to FrIndicatorConfig(),
            "pfr" to PfrIndicatorConfig()
        )
    }
}
