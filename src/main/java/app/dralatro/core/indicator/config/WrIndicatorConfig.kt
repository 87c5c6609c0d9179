/*
 * Configures two matched WR entries, each a parameter value paired with a visibility flag, and
 * syncs them with the wr section of a ChartIndicatorSetting. Both remote lists follow the order of
 * createMatchedElements.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class WrIndicatorConfig : MatchedIndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("wr")
    override fun getType(): Int = 7
    override fun isMain(): Boolean = false

    override fun createMatchedElements(): Array<MatchedElement> {
        // WR1 starts at 10 and WR2 at 6, both limited to 0..100 and both created with a true flag.
        return arrayOf(
            MatchedElement("WR1", 0..100, 10, true),
            MatchedElement("WR2", 0..100, 6, true),
        )
    }

    /**
     * Remote lists are read by position with getOrNull. For example, a wr list holding one value
     * updates WR1 and leaves WR2 unchanged, and entries past the second are ignored.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val wrRemote = indicConf.wr ?: return
        wrRemote.input?.let { input ->
            input.wr?.let { wrArray ->
                indicatorParams.forEachIndexed { index, parameter ->
                    wrArray.getOrNull(index)?.let { wr -> parameter.value = wr }
                }
            }
        }
        wrRemote.output?.let { output ->
            output.wr?.let { wrArray ->
                visibleItems.forEachIndexed { index, item ->
                    wrArray.getOrNull(index)?.let { wr ->
                        wr.wrDisabled?.let { item.visible = !it }
                    }
                }
            }
        }
    }

    /**
     * Export writes one input value per local parameter and one output entry per visible item, in
     * local order, so the result imports back onto the same slots.
     */
    override fun exportRemoteConfig(): ChartIndicatorSetting {

        val input = WRRemote.Input(
            wr = indicatorParams.map { it.value }
        )

        val output = WRRemote.Output(
            wr = visibleItems.map {
                WRRemote.Output.Wr(
                    wrDisabled = !it.visible
                )
            }
        )

        val wrRemote = WRRemote(
            input = input,
            output = output
        )

        return ChartIndicatorSetting(wr = wrRemote)
    }


}
