/*
 * Hit-testing index for drawn chart items. A Builder collects PosItem entries during a layout
 * pass, commit publishes them as the current list and returns the previous entries to
 * PosItem.pool, and findItemAt resolves a touch point to the value of the best matching entry.
 * Each Builder writes into its own list, which becomes the live list on commit, so adding to it
 * afterwards changes the live items.
 */
package sp.dralatro.util

import sp.dralatro.annotation.Hide

@Hide
class PosItemIndex {
    var items: List<PosItem>? = null

    /**
     * A hitRect match always wins over fallbackRect matches. Among hits the first is kept unless a
     * later hit has strictly higher priority; fallbacks count only while no hit has been seen, and
     * the highest priority wins with ties going to the earliest. Returns null when no list is set
     * or nothing contains the point.
     */
    fun findItemAt(x: Int, y: Int): Any? {
        return items?.let { itemList ->
            var resultItem: PosItem? = null
            var defaultItem: PosItem? = null

            if(itemList.isNotEmpty()) {
                itemList.forEach {
                    if(resultItem == null) {
                        if (it.hitRect.contains(x.toFloat(), y.toFloat())) {
                            // 第一次遇到事件区域能包含该坐标点时，将其作为匹配值
                            resultItem = it
                        } else if(it.fallbackRect.contains(x.toFloat(), y.toFloat())){
                            if(defaultItem == null) {
                                defaultItem = it
                            } else if(it.priority > defaultItem!!.priority) {
                                defaultItem = it
                            }
                        }
                    } else if (resultItem != null){
                        // 此时的事件能够触发，领域包含该坐标点，但是可能存在更加优先的匹配项
                        if(it.hitRect.contains(x.toFloat(), y.toFloat()) && it.priority > resultItem!!.priority) {
                            resultItem = it
                        }
                    }
                }
            }
            return@let resultItem ?: defaultItem
        }?.value
    }

    fun builder(): Builder {
        return Builder()
    }

    inner class Builder {

        val builtItems = ArrayList<PosItem>()
        /**
         * Numbering starts at 1 after construction or reset; reset does not clear builtItems.
         */
        var index = 0

        fun reset(): Builder {
            index = 0
            return this
        }

        fun add(item: PosItem): Builder {
            item.index = ++index
            builtItems.add(item)
            return this
        }

        fun commit() {
            val oldItems = items
            items = builtItems
            // Previous items are wiped and returned to the pool, so nobody may keep references to
            // them after commit. A second commit of this Builder keeps its live items.
            if (oldItems !== builtItems) oldItems?.forEach {
                it.hitRect.setEmpty()
                it.fallbackRect.setEmpty()
                it.value = null
                it.priority = 0
                PosItem.pool.release(it)
            }
        }
    }
}
