package core.lib.app.config.theme

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.obvivia.library.common.CommonContextProvider
import com.obvivia.nianyu.R
import core.lib.app.config.AppConfigStore

/**
 * The app's colours: the config's theme_color and theme_color2, each falling back to
 * R.color.primary_color when absent or not a colour.
 */
object ThemeManager {
    data class Theme(val primaryColor: Int, val secondaryColor: Int)

    @JvmStatic
    fun getTheme(): Theme {
        val appTheme = AppConfigStore.getAppConfig()?.appTheme
        val fallback = ContextCompat.getColor(CommonContextProvider.getAppContext()!!, R.color.primary_color)
        return Theme(parse(appTheme?.themeColor) ?: fallback, parse(appTheme?.themeColor2) ?: fallback)
    }

    private fun parse(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
