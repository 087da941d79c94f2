/*
 * Stand-in for the app-update library's settings (no registry serves the library): how an update
 * is offered and where its apk is downloaded.
 */
package model

class UpdateConfig {
    /** A forced update cannot be put off: its dialog has no cancel and cannot be dismissed. */
    var force = false

    /** true downloads over Wi-Fi only. */
    var checkWifi = true

    /** The library checks the apk before installing it; this stand-in installs nothing, so it only keeps the flag. */
    var needCheckMd5 = false

    /** Shows the download's progress in a notification. */
    var isShowNotification = true

    var notifyImgRes = 0

    /** The folder the apk is saved in. */
    var apkSavePath = ""

    /** The apk's file name, without ".apk". */
    var apkSaveName = ""
}
