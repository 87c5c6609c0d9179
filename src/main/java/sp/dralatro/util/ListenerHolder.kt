/*
 * Holds a mutable list of listeners for an owner; notifyListeners calls onChanged on each one in
 * list order.
 */
package sp.dralatro.util

import sp.dralatro.chart.ChartManager

class ListenerHolder(val owner: Any) {

    val listeners = ArrayList<Listener>()

    fun notifyListeners(manager: ChartManager, arg: Any) {
        listeners.forEach {
            it.onChanged()
        }
    }


    fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    interface Listener {
        fun onChanged()
    }

}
