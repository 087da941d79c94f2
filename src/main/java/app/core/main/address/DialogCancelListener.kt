package app.core.main.address

import android.content.DialogInterface

/** Closes the dialog and does nothing else. */
object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
