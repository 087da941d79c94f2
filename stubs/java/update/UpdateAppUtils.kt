/*
 * Stand-in for the app-update library's updater (no registry serves the library): update() offers
 * the update in a dialog of its own (UpdateAppActivity), whose confirm downloads the apk with
 * Android's DownloadManager.
 */
package update

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import model.UpdateConfig
import ui.UpdateAppActivity
import java.io.File

object UpdateAppUtils {
    private var apkUrl = ""
    internal var config = UpdateConfig()
        private set
    internal var title = ""
        private set
    internal var content = ""
        private set

    @JvmStatic
    fun getInstance() = this

    fun apkUrl(url: String) = apply { apkUrl = url }

    fun updateConfig(updateConfig: UpdateConfig) = apply { config = updateConfig }

    fun updateTitle(updateTitle: String) = apply { title = updateTitle }

    fun updateContent(updateContent: String) = apply { content = updateContent }

    /** Offers the update. */
    fun update() {
        val context = application()
        context.startActivity(Intent(context, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Enqueues the apk's download into the config's folder; returns the download id. */
    internal fun download(context: Context): Long {
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setTitle(title)
            .setDescription(content)
            .setNotificationVisibility(
                if (config.isShowNotification) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                else DownloadManager.Request.VISIBILITY_HIDDEN
            )
            .setDestinationUri(Uri.fromFile(File(config.apkSavePath.ifEmpty { context.cacheDir.path }, "${config.apkSaveName.ifEmpty { "update" }}.apk")))
        if (config.checkWifi) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        }
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }

    private fun application(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
