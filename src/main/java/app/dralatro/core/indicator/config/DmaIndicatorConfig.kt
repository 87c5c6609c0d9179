/*
 * Describes the DMA chart indicator, a non-main indicator with three numeric parameters and two
 * drawable lines. It converts these settings to and from the dma block of a ChartIndicatorSetting,
 * using indices that follow the array order in onCreateParams and onCreateVisibleElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class DmaIndicatorConfig : IndicatorConfig() {

    override fun getName(): String {
        return KlineTool.getConfigName("dma")
    }

    override fun getType(): Int {
        return 19;
    }

    override fun isMain(): Boolean {
        return false;
    }

    /**
     * The array order fixes indices 0, 1 and 2, which map to sc, lc and mac in the remote methods
     * below.
     */
    override fun onCreateParams(): Array<IndicatorParameter> {
        return arrayOf(
                IndicatorParameter("SHORT", 0..60, 10),
                IndicatorParameter("LONG", 0..250, 50),
                IndicatorParameter("MA", 0..100, 10)
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(VisibleElement("DMA"), VisibleElement("AMA"))
    }

    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        // Any null block (dma, input or output) is skipped, so the matching local values stay as
        // they are.
        indicConf.dma?.also {
            it.input?.also {
                applyParamValue(0, it.sc)
                applyParamValue(1, it.lc)
                applyParamValue(2, it.mac)
            }
            it.output?.also {
                applyVisibility(0, it.dmaDisabled)
                applyVisibility(1, it.amaDisabled)
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = DmaRemote.Input(
                sc = getParamValue(0),
                lc = getParamValue(1),
                mac = getParamValue(2),
        )
        val output = DmaRemote.Output(
                dmaDisabled = isVisibleDisabled(0),
                amaDisabled = isVisibleDisabled(1),
        )
        return ChartIndicatorSetting(dma = DmaRemote(input = input, output = output))
    }
}
