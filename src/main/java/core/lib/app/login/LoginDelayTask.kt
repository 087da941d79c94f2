package core.lib.app.login

/** Lets the login screen settle before its hint dialog shows; run off the main thread. */
class LoginDelayTask : Runnable {
    override fun run() {
        Thread.sleep(DELAY_MS)
    }

    private companion object {
        const val DELAY_MS = 300L
    }
}
