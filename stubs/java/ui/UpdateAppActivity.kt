/*
 * Part of the app-update library's stand-in: the dialog that offers an update. Confirm starts the
 * download; a forced update has no cancel and cannot be dismissed.
 */
package ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import update.UpdateAppUtils

class UpdateAppActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = AlertDialog.Builder(this)
            .setTitle(UpdateAppUtils.title)
            .setMessage(UpdateAppUtils.content)
            .setCancelable(!UpdateAppUtils.config.force)
            .setPositiveButton("立即更新") { _, _ ->
                UpdateAppUtils.download(this)
                finish()
            }
            .setOnCancelListener { finish() }
        if (!UpdateAppUtils.config.force) {
            builder.setNegativeButton("以后再说") { _, _ -> finish() }
        }
        builder.show()
    }
}
