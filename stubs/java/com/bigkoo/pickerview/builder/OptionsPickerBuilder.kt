/*
 * Stand-in for the options picker library (not served by any registry): a builder for a
 * three-level picker. setTitleText(title) sets the title, build() builds it.
 */
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title: String = ""

    fun setTitleText(titleText: String) = apply { title = titleText }

    fun build() = OptionsPickerView(context, title, listener)
}
