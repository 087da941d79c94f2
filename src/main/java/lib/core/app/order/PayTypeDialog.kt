/*
 * Dialog listing WeChat and Alipay. A tap passes the stored order id to the listener's matching
 * method, and the list dialog closes itself after the choice.
 */
package lib.core.app.order

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obvivia.nianyu.R

/** Asks how to pay the order: WeChat or Alipay; the choice goes to the OrderActionListener. */
class PayTypeDialog : DialogFragment() {
    /**
     * Both are plain fields set before the dialog shows, and neither is saved in arguments or
     * instance state.
     */
    private var listener: OrderActionListener? = null
    private var orderId = ""

    fun setOrderActionListener(orderActionListener: OrderActionListener) {
        listener = orderActionListener
    }

    fun setOrderId(id: String) {
        orderId = id
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pay_type_title)
            .setItems(arrayOf(getString(R.string.pay_type_wechat), getString(R.string.pay_type_alipay))) { _, which ->
                if (which == 0) listener?.onWechatPaySelected(orderId) else listener?.onAlipaySelected(orderId)
            }
            .create()
}
