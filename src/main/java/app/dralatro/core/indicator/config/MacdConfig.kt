/*
 * Defines the non-main MACD indicator with SHORT, LONG and MA periods and DIF, DEA and MACD lines,
 * and converts these to and from the macd part of ChartIndicatorSetting. Local indices follow the
 * array order in onCreateParams and onCreateVisibleElements. The remote constructors take values
 * in a different order, so each mapping must be kept in step.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class MacdConfig : IndicatorConfig() {

    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
                IndicatorParameter("SHORT", 0..200, 12),
                IndicatorParameter("LONG", 0..200, 26),
                IndicatorParameter("MA", 0..200, 9))
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
                VisibleElement("DIF"),
                VisibleElement("DEA"),
                VisibleElement("MACD"),
        )
    }

    override fun getName(): String {
        return KlineTool.getConfigName("macd")
    }

    override fun getType(): Int {
        return 1
    }

    override fun isMain(): Boolean {
        return false
    }

    // 应用远程配置(Remote-->Local)
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        indicConf.macd?.let { macd ->
            macd.input?.let {
                applyParamValue(0, it.sc)
                applyParamValue(1, it.lc)
                applyParamValue(2, it.mac)
            }
            macd.output?.let {
                applyVisibility(0, it.difDisabled)
                applyVisibility(1, it.deaDisabled)
                applyVisibility(2, it.macdDisabled)
            }
        }
    }

    // 生成远程配置(Local-->Remote)
    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val sc = getParamValue(0)
        val lc = getParamValue(1)
        val mac = getParamValue(2)
        // Arguments go long, MA, short, unlike the local order 0 = SHORT, 1 = LONG, 2 = MA. With
        // defaults this builds Input(26, 9, 12).
        val input = MACDRemote.Input(lc, mac, sc)

        val difDisabled = isVisibleDisabled(0)
        val deaDisabled = isVisibleDisabled(1)
        val macdDisabled = isVisibleDisabled(2)
        // DEA goes first, DIF fourth and MACD seventh, and the other slots stay null.
        val output = MACDRemote.Output(deaDisabled, null, null, difDisabled, null, null, macdDisabled)
        val remote = MACDRemote(input, output)

        return ChartIndicatorSetting(macd = remote)
    }
}
