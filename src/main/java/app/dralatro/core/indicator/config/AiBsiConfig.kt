/*
 * Configures a non-main indicator that has no parameters and one visible element; export writes
 * that element's disabled flag into the aibsi section of ChartIndicatorSetting, and apply reads it
 * back into index 0.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class AiBsiConfig : IndicatorConfig() {
	override fun getName(): String {
		return KlineTool.getConfigName("ai_bsi")
	}

	override fun getType(): Int {
		return 40
	}

	override fun isMain(): Boolean {
		return false
	}

	override fun onCreateParams(): Array<IndicatorParameter> {
		return arrayOf()
	}

	override fun onCreateVisibleElements(): Array<VisibleElement> {
		return arrayOf(VisibleElement("AI-BSI"))
	}

	override fun exportRemoteConfig(): ChartIndicatorSetting {
		return ChartIndicatorSetting(
			aibsi = AiBsiRemote(
				output = AiBsiRemote.Output(
					bsiDisabled = isVisibleDisabled(0)
				)
			)
		)
	}

	override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
		// A missing aibsi or output section leaves the current visibility unchanged.
		indicConf.aibsi?.apply {
			output?.apply {
				applyVisibility(0, bsiDisabled)
			}
		}
	}
}
