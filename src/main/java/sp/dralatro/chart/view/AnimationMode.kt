package sp.dralatro.chart.view

import sp.dralatro.annotation.Hide

@Hide
class AnimationMode : ViewMode("animation") {
    // 只替换 0xc 掩码内的位，其余位保持不变
    fun setBits(bits: Int) {
        // Only bits 2 and 3 change: flags 0b0111 with bits 0b1000 gives 0b1011.
        this.flags = this.flags and 0xc.inv() or (bits and 0xc)
    }

    /**
     * The private setter means only setBits can change this after construction.
     */
    var flags: Int = 0
        private set
}
