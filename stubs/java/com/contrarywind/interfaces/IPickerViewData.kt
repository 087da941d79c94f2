/*
 * Stand-in for the options picker library's item type (not served by any registry): an item the
 * picker can show, by the text that getPickerViewText() returns.
 */
package com.contrarywind.interfaces

interface IPickerViewData {
    fun getPickerViewText(): String
}
