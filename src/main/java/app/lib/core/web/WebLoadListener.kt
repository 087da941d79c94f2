package app.lib.core.web

/** What a web page reports to its screen while it loads. */
interface WebLoadListener {
    fun onLoadStart(token: String?)

    fun onLoadFinish(token: String?)

    fun onReceivedTitle(title: String?)
}
