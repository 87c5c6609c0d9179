package app.dralatro.core.indicator.config

/**
 * The settings of the indicators, one section per indicator. Every section is nullable with a
 * null default, so a config exports only its own section and an absent one is left alone on apply.
 */
data class ChartIndicatorSetting(
    val ma: MARemote? = null,
    val boll: BollRemote? = null,
    val sar: SARRemote? = null,
    val ene: ENERemote? = null,
    val dc: DCRemote? = null,
    val kc: KCRemote? = null,
    val td: TDRemote? = null,
    val bbi: BBIRemote? = null,
    val macd: MACDRemote? = null,
    val kdj: KDJRemote? = null,
    val obv: ObvRemote? = null,
    val wr: WRRemote? = null,
    val cci: CCIRemote? = null,
    val roc: ROCRemote? = null,
    val dmi: DmiRemote? = null,
    val vr: VrRemote? = null,
    val psy: PsyRemote? = null,
    val skdj: SkdjRemote? = null,
    val dma: DmaRemote? = null,
    val mtm: MtmRemote? = null,
    val bbw: BbwRemote? = null,
    val position: PositionRemote? = null,
    val ttsi: TTSIRemote? = null,
    val ttmu: TTMURemote? = null,
    val brar: BRARRemote? = null,
    val emv: EMVRemote? = null,
    val mfi: MFIRemote? = null,
    val dpo: DPORemote? = null,
    val ao: AORemote? = null,
    val lsur: LSURRemote? = null,
    val basis: BasisRemote? = null,
    val tvolume: TVolumeRemote? = null,
    val ftbs: FTBSRemote? = null,
    val mlr: MLRRemote? = null,
    val aifdi: AiFDIRemote? = null,
    val aipd: AiPDRemote? = null,
    val aibsi: AiBsiRemote? = null,
    val ainetvol: AiNetVolRemote? = null,
    val aibst: AiBstRemote? = null,
    val fr: FRRemote? = null,
    val pfr: PFRRemote? = null
)
