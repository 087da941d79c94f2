package core.lib.app.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvivia.nianyu.R

/** Tells a user on the login screen how to sign in and that the agreement must be accepted. */
class LoginHintDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_hint_title)
            .setMessage(R.string.login_hint_content)
            .setPositiveButton(R.string.common_confirm, null)
            .create()
}
