/*
 * Configures ten matched MA entries, each pairing a parameter value with a visibility flag, and
 * syncs them with the ma section of a ChartIndicatorSetting as two parallel lists. Import walks
 * the local lists and matches remote entries by position. Export writes one entry per local
 * parameter and per visible item, in the same order, so an exported setting imports back onto the
 * same slots.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class MaIndicatorConfig : MatchedIndicatorConfig() {

    override fun getName(): String = KlineTool.getConfigName("ma")
    override fun getType(): Int = 1
    override fun isMain(): Boolean = true

    override fun createMatchedElements(): Array<MatchedElement> {
        // Only MA1 and MA2 start with nonzero values, 7 and 30, and a true last argument; MA3
        // through MA10 start at 0 with false, all within 0..1000.
        return arrayOf(
            MatchedElement("MA1", 0..1000, 7, true),
            MatchedElement("MA2", 0..1000, 30, true),
            MatchedElement("MA3", 0..1000, 0, false),
            MatchedElement("MA4", 0..1000, 0, false),
            MatchedElement("MA5", 0..1000, 0, false),
            MatchedElement("MA6", 0..1000, 0, false),
            MatchedElement("MA7", 0..1000, 0, false),
            MatchedElement("MA8", 0..1000, 0, false),
            MatchedElement("MA9", 0..1000, 0, false),
            MatchedElement("MA10", 0..1000, 0, false),
        )
    }


    /**
     * getOrNull makes list length forgiving: a remote ma list of 3 values updates MA1 to MA3, and
     * MA4 to MA10 keep their current values. A list of 12 has its last two entries ignored.
     */
    override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
        val m = indicConf.ma ?: return
        m.input?.let { input ->
            input.ma?.let { mas ->
                indicatorParams.forEachIndexed { index, parameter ->
                    mas.getOrNull(index)?.let { ma -> parameter.value = ma }
                }
            }
        }
        m.output?.let { output ->
            output.ma?.let { mas ->
                visibleItems.forEachIndexed { index, item ->
                    mas.getOrNull(index)?.let { ma ->
                        ma.maDisabled?.let { item.visible = !it }
                    }
                }
            }
        }
    }

    override fun exportRemoteConfig(): ChartIndicatorSetting {
        val input = MARemote.Input(
            ma = indicatorParams.map { it.value }
        )

        val output = MARemote.Output(
            ma = visibleItems.map {
                MARemote.Output.Ma(
                    maDisabled = !it.visible,
                )
            }
        )

        val maRemote = MARemote(
            input = input,
            output = output
        )

        return ChartIndicatorSetting(ma = maRemote)
    }


}
