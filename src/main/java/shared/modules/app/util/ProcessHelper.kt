/*
 * Returns the name of the running process. It uses the platform call on Android P and later, and
 * otherwise reads /proc/self/cmdline, trimming the NUL padding and any whitespace or control
 * characters from both ends.
 */
package shared.modules.app.util

import android.app.Application
import android.os.Build
import java.io.File

object ProcessHelper {
    /** This process's name, e.g. "com.obvivia.nianyu" or "com.obvivia.nianyu:pushcore". */
    @JvmStatic
    fun currentProcessName(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()
        else File("/proc/self/cmdline").readText().trim { it <= ' ' }
}
