/*
 * Defines the non-main MTM indicator with an MTM period and a MAMTM averaging period, each with
 * its own line, and maps them to and from the mtm part of ChartIndicatorSetting. Remote input and
 * output blocks are applied only when present.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class MtmConfig : IndicatorConfig() {

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
                IndicatorParameter("MTM", 0..120, 12),
                IndicatorParameter("MAMTM", 0..60, 6)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
                VisibleElement("MTM"),
                VisibleElement("MAMTM")
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("mtm")
    }

    override fun getType(): Int {
        return 20
    }

    override fun isMain(): Boolean {
        return false
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.mtm?.let { mtm ->
            mtm.input?.let {
                // Remote cc maps to index 0 (MTM, default 12) and mac maps to index 1 (MAMTM,
                // default 6).
                applyParamValue(0, it.cc)
                applyParamValue(1, it.mac)
            }
            mtm.output?.let {
                applyVisibility(0, it.mtmDisabled)
                applyVisibility(1, it.maMtmDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val cc = getParamValue(0)
        val mac = getParamValue(1)
        val input = MtmRemote.Input(cc,mac)

        val mtmDisabled = isVisibleDisabled(0)
        val maMtmDisabled = isVisibleDisabled(1)
        // MAMTM's flag is the first argument and MTM's the fourth, the reverse of the local
        // indices. The middle slots stay null.
        val output = MtmRemote.Output(maMtmDisabled, null, null, mtmDisabled)
        val remote = MtmRemote(input, output)

        return ChartIndicatorSetting(mtm = remote)
    }
}
