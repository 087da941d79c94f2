/*
 * Part of the app-update library's stand-in: the dialog that offers an update. Confirm starts the
 * download; a forced update has no cancel and cannot be dismissed.
 */
package u

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle

class UpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val update = m_2.current ?: return finish()
        val builder = AlertDialog.Builder(this)
            .setTitle(update.dialogTitle)
            .setMessage(update.dialogDescription)
            .setCancelable(!update.forced)
            .setPositiveButton("立即更新") { _, _ ->
                update.download(this)
                finish()
            }
            .setOnCancelListener { finish() }
        if (!update.forced) {
            builder.setNegativeButton("以后再说") { _, _ -> finish() }
        }
        builder.show()
    }
}
