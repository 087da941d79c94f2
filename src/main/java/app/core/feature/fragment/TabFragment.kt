package app.core.feature.fragment

import app.lib.core.base.BaseFragment

/** A page of the main screen's tabs. */
abstract class TabFragment : BaseFragment()
