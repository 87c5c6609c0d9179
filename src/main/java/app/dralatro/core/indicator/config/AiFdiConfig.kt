/*
 * Configures a non-main indicator that has no parameters and one visible element, whose disabled
 * flag is written to the aifdi section of ChartIndicatorSetting on export and read back into index
 * 0 on apply.
 */
package app.dralatro.core.indicator.config

import sp.dralatro.util.KlineTool

class AiFdiConfig : IndicatorConfig() {
	override fun getName(): String {
		return KlineTool.getConfigName("ai_fdi")
	}

	override fun getType(): Int {
		return 37
	}

	override fun isMain(): Boolean {
		return false
	}

	override fun onCreateParams(): Array<IndicatorParameter> {
		return arrayOf()
	}

	override fun onCreateVisibleElements(): Array<VisibleElement> {
		return arrayOf(VisibleElement("AI-FDI"))
	}

	override fun exportRemoteConfig(): ChartIndicatorSetting {
		return ChartIndicatorSetting(
			aifdi = AiFDIRemote(
				output = AiFDIRemote.Output(
					fdiDisabled = isVisibleDisabled(0)
				)
			)
		)
	}

	override fun applyRemoteConfig(indicConf: ChartIndicatorSetting) {
		// Null sections are skipped, leaving visibility as it was.
		indicConf.aifdi?.apply {
			output?.apply {
				applyVisibility(0, fdiDisabled)
			}
		}
	}
}
