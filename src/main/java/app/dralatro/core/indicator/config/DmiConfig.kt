/*
 * Configures a non-main indicator with two parameters and four visible elements, and converts both
 * to and from the dmi section of ChartIndicatorSetting. Export reads parameters 0 and 1 into Input
 * and the four disabled flags into Output; apply writes them back to the same indices, so a round
 * trip restores each value.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

/**
 * DMI指标配置
 */
class DmiConfig : IndicatorConfig() {
	override fun getName(): String {
		return KlineTool.getConfigName("dmi")
	}

	override fun getType(): Int {
		return 13
	}

	override fun isMain(): Boolean {
		return false
	}

	override fun onCreateParams(): Array<IndicatorParameter> {
		return arrayOf(IndicatorParameter("DI", IntRange(0, 90), 14),
			IndicatorParameter("ADX", IntRange(0, 60), 6))
	}

	override fun onCreateVisibleElements(): Array<VisibleElement> {
		return arrayOf(
			VisibleElement("PDI"),
			VisibleElement("MDI"),
			VisibleElement("ADX"),
			VisibleElement("ADXR"),
		)
	}

	override fun exportRemoteConfig(): ChartIndicatorSetting {

		val mac1 = getParamValue(0)
		val mac2 = getParamValue(1)
		// Input is built positionally, so parameter 0 must stay first as mac1 and parameter 1
		// second as mac2.
		val input = DmiRemote.Input(
			mac1,
			mac2
		)

		val pdiDisabled = isVisibleDisabled(0)
		val mdiDisabled = isVisibleDisabled(1)
		val adxDisabled = isVisibleDisabled(2)
		val adxrDisabled = isVisibleDisabled(3)

		// Named arguments let Output's field order differ from the index order: 0 PDI, 1 MDI, 2
		// ADX, 3 ADXR.
		val output = DmiRemote.Output(
			adxDisabled = adxDisabled,
			adxrDisabled = adxrDisabled,
			mdiDisabled = mdiDisabled,
			pdiDisabled = pdiDisabled
		)

		val dmiRemote = DmiRemote(input = input, output = output)

		return ChartIndicatorSetting(dmi = dmiRemote)
	}

	override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
		indicConf.dmi?.apply {
			input?.apply {
				applyParamValue(0, mac1)
				applyParamValue(1, mac2)
			}
			output?.apply {
				applyVisibility(0, pdiDisabled)
				applyVisibility(1, mdiDisabled)
				applyVisibility(2, adxDisabled)
				applyVisibility(3, adxrDisabled)
			}
		}
	}


}
