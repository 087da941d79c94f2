package app.lib.core.web

/** What a web page reports to its screen while it loads. */
interface WebLoadListener {
    fun onLoadStart(url: String?)

    fun onLoadFinish(url: String?)

    fun onReceivedTitle(title: String?)
}
