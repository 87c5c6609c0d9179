/*
 * Maps each drawing tool to a fixed string identifier of the form C...Object. Match on the string,
 * since some property names differ from their values: fibCircle is "CFibSpiralObject" and
 * spaceTimeRule is "CPriceDateRulerObject".
 */
package sp.dralatro.config

import sp.dralatro.annotation.Api

@Api
object DrawingType {
    /**
     * Every value here is distinct, so each can serve as a map key or a when branch without
     * clashing with another.
     */
    const val horiSegLine = "CHoriSegLineObject"
    const val horiStraightLine = "CHoriStraightLineObject"
    const val arrowLine = "CArrowLineObject"
    const val segLine = "CSegLineObject"
    const val straightLine = "CStraightLineObject"
    const val parallelStraitLine = "CBiParallelLineObject"
    const val horiRayLine = "CHoriRayLineObject"
    const val vertiStraitLine = "CVertiStraightLineObject"
    const val rectangle = "CRectangleObject"
    const val ellipse = "CEllipseObject"
    const val triangle = "CTriangleObject"
    const val parallelRayLine = "CBiParallelRayLineObject"
    const val parallelogram = "CParallelogramObject"
    const val priceLine = "CPriceLineObject"
    const val fibFanLine = "CFibFansObject"
    const val threeWaves = "CThreeWavesObject"
    const val fiveWaves = "CFiveWavesObject"
    const val eightWaves = "CEightWavesObject"
    const val mw = "CMWObject"
    const val masterMask = "CMasterMaskObject"
    const val periodLines = "CPeriodLinesObject"
    const val fibCircle = "CFibSpiralObject"
    const val fibRetraceLine = "CFibRetraceObject"
    const val parallelTunnelLine = "CTriParallelLineObject"
    const val text = "CTextObject"
    const val spaceTimeRule = "CPriceDateRulerObject"
    const val rayLine = "CRayLineObject"

    /**
     * Kept apart from the tool list above but follows the same naming form.
     */
    const val empty = "CEmptyObject"
}
