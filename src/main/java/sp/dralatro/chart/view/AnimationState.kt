package sp.dralatro.chart.view

import sp.dralatro.annotation.Hide

/** The animation bits of the view: 8 flinging, 4 a finger down, 0 at rest. */
@Hide
interface AnimationState {
    var bits: Int
}
