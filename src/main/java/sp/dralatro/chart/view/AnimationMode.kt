package sp.dralatro.chart.view

import sp.dralatro.annotation.Hide

@Hide
class AnimationMode : ViewMode("animation"), AnimationState {
    // 只替换 0xc 掩码内的位，其余位保持不变
    override var bits: Int
        get() = flags and 0xc
        set(bits) {
            // Only bits 2 and 3 change: flags 0b0111 with bits 0b1000 gives 0b1011.
            this.flags = this.flags and 0xc.inv() or (bits and 0xc)
        }

    /**
     * The private setter means only bits can change this after construction.
     */
    var flags: Int = 0
        private set
}
