/*
 * Shows short toasts through the application context from CommonContextProvider, so callers need
 * no Activity. showText takes a string and showRes takes a string resource id.
 */
package core.lib.common.ui

import android.widget.Toast
import com.obvivia.library.common.CommonContextProvider

/** Short toasts from anywhere, on the application context. */
object ToastHelper {
    @JvmStatic
    fun showText(text: String?) {
        Toast.makeText(CommonContextProvider.getAppContext(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showRes(textRes: Int) {
        Toast.makeText(CommonContextProvider.getAppContext(), textRes, Toast.LENGTH_SHORT).show()
    }
}
