/*
 * Configures a non-main indicator with no parameters and three visible elements; export and apply
 * carry only the first two elements' flags, as posDisabled and negDisabled in the aibst section.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class AiBstConfig : IndicatorConfig() {
	override fun getName(): String {
		return KlineTool.getConfigName("ai_bst")
	}

	override fun getType(): Int {
		return 42
	}

	override fun isMain(): Boolean {
		return false
	}

	override fun onCreateParams(): Array<IndicatorParameter> {
		return arrayOf()
	}

	override fun onCreateVisibleElements(): Array<VisibleElement> {
		// Only Buy (0) and Sell (1) have remote fields; Total at index 2 is neither exported nor
		// applied.
		return arrayOf(
			VisibleElement("Buy"),
			VisibleElement("Sell"),
			VisibleElement("Total"),
		)
	}

	override fun exportRemoteConfig(): ChartIndicatorSetting {

		val pos = isVisibleDisabled(0)
		val neg = isVisibleDisabled(1)

		return ChartIndicatorSetting(
			aibst = AiBstRemote(
				output = AiBstRemote.Output(
					posDisabled = pos,
					negDisabled = neg
				)
			)
		)
	}

	override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
		indicConf.aibst?.apply {
			output?.apply {
				applyVisibility(0, posDisabled)
				applyVisibility(1, negDisabled)
			}
		}
	}
}
