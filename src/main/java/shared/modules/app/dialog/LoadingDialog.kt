/*
 * Holds the text either as a string or as a resource id, and a string takes precedence. Each
 * setter records the choice and, once the view exists, shows it straight away; text set before
 * that is shown by onCreateView. The dialog cannot be dismissed by the user.
 */
package shared.modules.app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obvivia.nianyu.R

/** A spinner with a line of text, shown while a request runs; the text defaults to R.string.loading. */
class LoadingDialog : DialogFragment() {
    private var text: CharSequence? = null
    private var textRes = R.string.loading

    init {
        isCancelable = false
    }

    fun setLoadingText(loadingText: String) {
        text = loadingText
        // Before onCreateView the view is null, so the text waits and onCreateView shows it.
        view?.let { showText(it) }
    }

    fun setLoadingText(loadingTextRes: Int) {
        // Clearing the string lets the resource show, because showText prefers any string it has.
        text = null
        textRes = loadingTextRes
        view?.let { showText(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_loading, container, false).also { showText(it) }

    private fun showText(view: View) {
        val textView = view.findViewById<TextView>(R.id.tv_loading)
        text?.let { textView.text = it } ?: textView.setText(textRes)
    }
}
