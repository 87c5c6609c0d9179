/*
 * Configures a three-parameter indicator with lines K, D and J, and syncs both parameter values
 * and line visibility with the kdj section of a ChartIndicatorSetting. Remote fields are matched
 * to local entries by fixed index, so cc, mac1 and mac2 follow the N, MID1, MID2 order, and
 * kDisabled, dDisabled and jDisabled follow K, D, J. Reordering either array without changing both
 * sync methods would swap values.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class KdjIndicatorConfig : IndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("kdj")
    override fun getType(): Int = 2
    override fun isMain(): Boolean = false

    override fun onCreateParams(): Array<IndicatorParameter> {
        // N defaults to 9 within 1..90, and both MID values default to 3 within 1..30.
        return arrayOf(
            IndicatorParameter("N", 1..90, 9),
            IndicatorParameter("MID1", 1..30, 3),
            IndicatorParameter("MID2", 1..30, 3),
        )
    }

    override fun onCreateVisibleElements(): Array<VisibleElement> {
        return arrayOf(
            VisibleElement("K"),
            VisibleElement("D"),
            VisibleElement("J")
        )
    }


    /**
     * The input and output blocks are applied separately, so a setting can update the parameters
     * without touching visibility, or the reverse.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val kdjRemote = indicConf.kdj ?: return
        kdjRemote.input?.let { input ->
            applyParamValue(0, input.cc)
            applyParamValue(1, input.mac1)
            applyParamValue(2, input.mac2)
        }
        kdjRemote.output?.let { output ->
            applyVisibility(0, output.kDisabled)
            applyVisibility(1, output.dDisabled)
            applyVisibility(2, output.jDisabled)
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = KDJRemote.Input(
            cc = getParamValue(0),
            mac1 = getParamValue(1),
            mac2 = getParamValue(2),
        )

        val output = KDJRemote.Output(
            kDisabled = isVisibleDisabled(0),
            dDisabled = isVisibleDisabled(1),
            jDisabled = isVisibleDisabled(2),
        )

        val kdjRemote = KDJRemote(
            input = input,
            output = output
        )

        return ChartIndicatorSetting(kdj = kdjRemote)
    }


}
