/*
 * Stand-in for the app-update library's updater (a renamed library that no registry serves):
 * j() offers the update in a dialog of its own (UpdateActivity), whose confirm downloads the apk
 * with Android's DownloadManager.
 */
package u

import android.app.Application
import n
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

class m_2 private constructor() {
    private var apkUrl = ""
    private var settings = n.b()
    private var title = ""
    private var description = ""

    fun a(url: String) = apply { apkUrl = url }

    fun k(config: n) = apply { settings = config }

    fun m(dialogTitle: String) = apply { title = dialogTitle }

    fun l(dialogDescription: String) = apply { description = dialogDescription }

    /** Offers the update, or downloads at once when the settings ask for no dialog. */
    fun j() {
        current = this
        val context = application()
        if (settings.showDialog) {
            context.startActivity(Intent(context, UpdateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            download(context)
        }
    }

    internal val forced get() = settings.forced
    internal val dialogTitle get() = title
    internal val dialogDescription get() = description

    /** Enqueues the apk's download into the settings' folder; returns the download id. */
    internal fun download(context: Context): Long {
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setTitle(title)
            .setDescription(description)
            .setNotificationVisibility(
                if (settings.notifyWhileDownloading) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                else DownloadManager.Request.VISIBILITY_HIDDEN
            )
            .setDestinationUri(Uri.fromFile(File(settings.folder ?: context.cacheDir.path, "${settings.apkName ?: "update"}.apk")))
        @Suppress("DEPRECATION")
        request.setVisibleInDownloadsUi(settings.listedInDownloads)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }

    companion object {
        /** The update being offered, read by UpdateActivity. */
        internal var current: m_2? = null

        @JvmStatic
        fun c() = m_2()

        private fun application(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}
