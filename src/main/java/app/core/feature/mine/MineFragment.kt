/*
 * Sets up the user page's entries once in initView. It refills the name, phone and order counts
 * from UserStore on every onResume. Those values come from what is already stored. Each resume
 * also sends a broadcast bound to this package that asks for new user info, so changes show on a
 * later resume rather than on this one.
 */
package app.core.feature.mine

import android.content.Intent
import android.widget.TextView
import app.core.feature.fragment.TabFragment
import com.obvivia.nianyu.R
import com.obvivia.nianyu.mine.AddresseeManagerActivity
import com.obvivia.nianyu.ordermanager.AllOrderActivity
import com.obvivia.nianyu.ordermanager.OrderManagerActivity
import com.obvivia.nianyu.web.WebActivity
import core.lib.app.config.AppConfigStore
import lib.core.base.store.UserStore

/**
 * The user's page: who is signed in, the order counts by status, and the entries to orders,
 * addresses, customer service and the privacy policy. Shows fresh data each time it comes back.
 */
class MineFragment : TabFragment() {
    override fun getLayoutId() = R.layout.fragment_mine

    override fun initView() {
        val view = requireView()
        // entry -> the order status its list opens on
        mapOf(R.id.ll_mine_unpaid to 0, R.id.ll_mine_unshipped to 1, R.id.ll_mine_received to 2, R.id.ll_mine_complete to 4)
            .forEach { (id, status) -> view.findViewById<android.view.View>(id).setOnClickListener { OrderManagerActivity.start(requireContext(), status) } }
        view.findViewById<TextView>(R.id.tv_mine_all_order).setOnClickListener {
            // All orders opens a separate screen without a status, unlike the four status entries
            // above.
            startActivity(Intent(requireContext(), AllOrderActivity::class.java))
        }
        view.findViewById<TextView>(R.id.tv_mine_address).setOnClickListener {
            startActivity(Intent(requireContext(), AddresseeManagerActivity::class.java))
        }
        view.findViewById<TextView>(R.id.tv_mine_kefu).setOnClickListener {
            // The URL is read at tap time, so a config that arrives after the view was built is
            // still used. Before the config arrives, null is passed.
            WebActivity.start(requireContext(), AppConfigStore.getAppConfig()?.kefuUrl)
        }
        view.findViewById<TextView>(R.id.tv_mine_privacy).setOnClickListener {
            WebActivity.start(requireContext(), AppConfigStore.getAppConfig()?.privacyPolicyUrl)
        }
    }

    /**
     * Nothing loads here, because the shown data is read in onResume and so refreshes each time
     * the page comes back.
     */
    override fun initData() {}

    override fun onResume() {
        super.onResume()
        val user = UserStore.getUserInfo()
        // A signed-out user or missing counts show every count as 0. For example, an unpaidCount
        // of 3 shows "3", and a null one shows "0".
        val counts = user?.orderStatusNum
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_mine_nickname).text = user?.nickname
        view.findViewById<TextView>(R.id.tv_mine_phone).text = user?.phone
        view.findViewById<TextView>(R.id.tv_mine_unpaid_count).text = (counts?.unpaidCount ?: 0).toString()
        view.findViewById<TextView>(R.id.tv_mine_unshipped_count).text = (counts?.unshippedCount ?: 0).toString()
        view.findViewById<TextView>(R.id.tv_mine_received_count).text = (counts?.receivedCount ?: 0).toString()
        view.findViewById<TextView>(R.id.tv_mine_complete_count).text = (counts?.completeCount ?: 0).toString()
        // asks MainService (through CommonReceiver) for the user info the next visit shows
        requireContext().sendBroadcast(
            Intent("com.obvivia.nianyu.action.UPDATE_USER_INFO").setPackage(requireContext().packageName)
        )
    }
}
