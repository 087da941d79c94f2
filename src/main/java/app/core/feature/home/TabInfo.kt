package app.core.feature.home

import app.core.feature.fragment.TabFragment

/** One main tab: bundled icons, the config's remote icons (normal, selected), title and page. */
data class TabInfo(
    val normalIconRes: Int,
    val selectedIconRes: Int,
    val normalIconUrl: String?,
    val selectedIconUrl: String?,
    val titleRes: Int,
    val fragment: TabFragment
)
