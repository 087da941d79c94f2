package app.core.main.address

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Run before the editor reads the clipboard on resume: the system lets a window read the clipboard
 * only once it has focus, which comes a moment after resume.
 */
class ClipboardPreloader : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(FOCUS_DELAY_MS)
    }

    private companion object {
        const val FOCUS_DELAY_MS = 200L
    }
}
