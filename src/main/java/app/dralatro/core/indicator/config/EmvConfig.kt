/*
 * Configures a non-main indicator with two parameters and two visible elements, EMV and MAEMV.
 * Export packs the parameters into EMVRemote.Input and the disabled flags into Output under the
 * emv section; apply copies them back to the same indices, skipping any section that is null.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class EmvConfig : IndicatorConfig() {
	override fun getName(): String {
		return KlineTool.getConfigName("emv")
	}

	override fun getType(): Int {
		return 26
	}

	override fun isMain(): Boolean {
		return false
	}

	override fun onCreateParams(): Array<IndicatorParameter> {
		return arrayOf(
			IndicatorParameter("EMV", IntRange(0, 90), 14),
			IndicatorParameter("MAEMV", IntRange(0, 60), 9)
		)
	}

	override fun onCreateVisibleElements(): Array<VisibleElement> {
		return arrayOf(
			VisibleElement("EMV"),
			VisibleElement("MAEMV")
		)
	}

	override fun exportRemoteConfig(): ChartIndicatorSetting {

		val mac1 = getParamValue(0)
		val mac2 = getParamValue(1)
		// Positional arguments: parameter 0 becomes mac1 and parameter 1 becomes mac2, matching
		// applyParamValue below.
		val input = EMVRemote.Input(
			mac1,
			mac2
		)

		val emvDisabled = isVisibleDisabled(0)
		val maEmvDisabled = isVisibleDisabled(1)


		val output = EMVRemote.Output(
			emvDisabled = emvDisabled,
			maEmvDisabled = maEmvDisabled
		)

		val emvRemote = EMVRemote(input = input, output = output)

		return ChartIndicatorSetting(emv = emvRemote)


	}

	override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
		indicConf.emv?.apply {
			input?.apply {
				applyParamValue(0, mac1)
				applyParamValue(1, mac2)
			}
			output?.apply {
				applyVisibility(0, emvDisabled)
				applyVisibility(1, maEmvDisabled)
			}
		}
	}

}
