/*
 * Stand-in for the app-update library's settings (a renamed library that no registry serves):
 * how an update is offered and where its apk is downloaded. Each setter returns the settings.
 */
class n private constructor() {
    var forced = false
    var notifyWhileDownloading = false
    var listedInDownloads = false
    var showDialog = true
    var notificationIcon = 0
    var folder: String? = null
    var apkName: String? = null

    /** A forced update cannot be put off: its dialog has no cancel and cannot be dismissed. */
    fun r(force: Boolean) = apply { forced = force }

    fun q(notify: Boolean) = apply { notifyWhileDownloading = notify }

    fun s(listed: Boolean) = apply { listedInDownloads = listed }

    /** false skips the dialog and downloads at once. */
    fun u(dialog: Boolean) = apply { showDialog = dialog }

    fun t(iconRes: Int) = apply { notificationIcon = iconRes }

    fun p(path: String) = apply { folder = path }

    /** The apk's file name, without ".apk". */
    fun o(name: String) = apply { apkName = name }

    companion object {
        @JvmStatic
        fun b() = n()
    }
}
