/*
 * Part of the options picker library's stand-in: hears the chosen indexes, one for each level.
 */
package com.bigkoo.pickerview.listener

import android.view.View

interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
