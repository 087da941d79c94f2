/*
 * Stand-in for the options picker library (a renamed library that no registry serves): a builder
 * for a three-level picker. b(title) sets the title, a() builds it.
 */
package h.b.a.g

import android.content.Context

class a(private val context: Context, private val listener: Listener) {
    /** Hears the chosen indexes, one for each level. */
    interface Listener {
        fun onOptionsSelect(options1: Int, options2: Int, options3: Int)
    }

    private var title: String = ""

    fun b(pickerTitle: String) = apply { title = pickerTitle }

    fun a() = OptionsPicker(context, title, listener)
}
