package app.core.feature.ext

import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {
    /** Keeps [limit] pages on each side of the shown one alive. */
    @JvmStatic
    fun setOffscreenLimit(viewPager: ViewPager2, limit: Int) {
        viewPager.offscreenPageLimit = limit
    }
}
