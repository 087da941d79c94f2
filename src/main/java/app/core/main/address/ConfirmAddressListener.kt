/*
 * Dialog button handler that copies a parsed address into the editor's name, phone, location and
 * detail fields. It also stores the location on the activity, then clears the clipboard through
 * the activity and closes the dialog.
 */
package app.core.main.address

import android.content.DialogInterface
import androidx.appcompat.widget.AppCompatEditText
import com.obvivia.nianyu.R
import com.obvivia.nianyu.mine.AddresseeEditorActivity
import com.obvivia.nianyu.net.response.AddressDetailResponse

/** Fills the editor with the address parsed from the clipboard, then clears the clipboard. */
class ConfirmAddressListener(
    private val activity: AddresseeEditorActivity,
    private val data: AddressDetailResponse
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Stores the location as a PageLocationInfo, apart from the text shown in aee_city below.
        activity.selectedLocation = AddresseeEditorActivity.PageLocationInfo(data.province, data.city, data.district)
        activity.findViewById<AppCompatEditText>(R.id.et_addressee_name).setText(data.realName)
        activity.findViewById<AppCompatEditText>(R.id.et_addressee_phone).setText(data.phone)
        // Puts province, city and district on one line each, the same layout that
        // LocationPickListener writes.
        activity.findViewById<AppCompatEditText>(R.id.aee_city).setText("${data.province}\n${data.city}\n${data.district}")
        activity.findViewById<AppCompatEditText>(R.id.et_addressee_address).setText(data.detail)
        activity.clearClipboard()
        dialog.dismiss()
    }
}
