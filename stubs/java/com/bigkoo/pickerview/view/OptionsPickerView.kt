/*
 * Part of the options picker library's stand-in: a dialog with three lists side by side (tagged
 * "options1" to "options3"). Choosing in one list fills the next; confirm (tagged "confirm") hands
 * the three chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.contrarywind.interfaces.IPickerViewData

class OptionsPickerView internal constructor(
    private val context: Context,
    private val title: String,
    private val listener: OnOptionsSelectListener
) {
    private var level1: List<IPickerViewData> = emptyList()
    private var level2: List<List<IPickerViewData>?>? = null
    private var level3: List<List<List<IPickerViewData>?>?>? = null
    private val chosen = intArrayOf(0, 0, 0)

    /** The lists: level2[i] holds level1[i]'s children, level3[i][j] those of level2[i][j]. */
    fun <T : IPickerViewData> setPicker(options1: List<T>, options2: List<List<T>?>?, options3: List<List<List<T>?>?>?) {
        level1 = options1
        level2 = options2
        level3 = options3
    }

    fun show() {
        val lists = List(3) { level ->
            ListView(context).apply {
                tag = "options${level + 1}"
                choiceMode = ListView.CHOICE_MODE_SINGLE
                layoutParams = LinearLayout.LayoutParams(0, 600, 1f)
            }
        }
        fun fill(level: Int) {
            val items = when (level) {
                0 -> level1
                1 -> level2?.getOrNull(chosen[0])
                else -> level3?.getOrNull(chosen[0])?.getOrNull(chosen[1])
            }.orEmpty()
            lists[level].adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items.map { it.getPickerViewText() })
            if (items.isNotEmpty()) lists[level].setItemChecked(chosen[level], true)
        }
        lists.forEachIndexed { level, list ->
            list.setOnItemClickListener { _, _, position, _ ->
                chosen[level] = position
                for (next in level + 1 until 3) {
                    chosen[next] = 0
                    fill(next)
                }
            }
            fill(level)
        }
        val row = LinearLayout(context).apply { lists.forEach { addView(it) } }
        // The listener's view argument is always null in this stub, where the library passes the
        // clicked confirm view.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(row)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], null) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).tag = "confirm"
    }
}
