/*
 * Shows the saved recipient addresses in a pull-to-refresh list and lets the user add a new one.
 * The view model's addressList feeds the adapter through one observer, which also stops the
 * refresh spinner on both success and error. Three paths reload the list, and each calls
 * loadAddresses: initData, the pull-to-refresh gesture, and a RefreshAddressEvent from the event
 * bus. The activity registers on the bus in initView and unregisters in onDestroy, so refreshList
 * only receives events between those two calls.
 */
package com.obvivia.nianyu.mine

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.core.address.AddresseeAdapter
import app.common.core.address.AddresseeViewModel
import app.common.core.event.RefreshAddressEvent
import core.lib.app.config.theme.ThemeManager
import lib.core.base.event.EventBusHelper
import lib.core.base.net.ResultCallback
import shared.modules.app.util.StatusBarHelper
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.net.response.AddressDetailResponse
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddresseeManagerActivity : BaseActivity() {

    /**
     * ViewModelProvider(this) scopes the view model to this activity, and lazy defers creating it
     * until first use.
     */
    val viewModel: AddresseeViewModel by lazy { ViewModelProvider(this).get(AddresseeViewModel::class.java) }

    val adapter: AddresseeAdapter by lazy {
        AddresseeAdapter(this)
    }

    override fun isStatusBarSpaceEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addressee_manager
    }

    override fun initData() {
        viewModel.loadAddresses()
    }

    override fun initView() {
        // RefreshAddressEvent reaches refreshList only after this registration; the matching
        // unregister is in onDestroy.
        EventBusHelper.getInstance().register(this)
        findViewById<RecyclerView>(R.id.rv_addressee_manager).apply {
            adapter = this@AddresseeManagerActivity.adapter
        }

        viewModel.addressList.observe(this, object : ResultCallback<List<AddressDetailResponse>>() {
            override fun onError(code: Int, msg: String) {
                // On error the spinner stops but the adapter keeps whatever rows it already
                // showed.
                findViewById<SwipeRefreshLayout>(R.id.srl_address_manager).isRefreshing = false
            }

            override fun onSuccess(result: List<AddressDetailResponse>?) {
                // The result may be null and is handed to the adapter unchanged.
                adapter.setData(result)
                findViewById<SwipeRefreshLayout>(R.id.srl_address_manager).isRefreshing = false
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.srl_address_manager).apply {
            setColorSchemeColors(ThemeManager.getTheme().primaryColor)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    viewModel.loadAddresses()
                }
            })
        }
        findViewById<Button>(R.id.btn_add_address).apply {
            background = createButtonBackground()
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passing null gives the editor no existing address to start from.
                    AddresseeEditorActivity.start(this@AddresseeManagerActivity, null)
                }
            })
        }
    }

    override fun preInit() {
        StatusBarHelper.setLightStatusBar(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * Priority 1 delivers the event here before subscribers with the default priority 0, and MAIN
     * runs the reload on the main thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun refreshList(refreshAddress: RefreshAddressEvent) {
        viewModel.loadAddresses()
    }

    // Disabled state uses the fixed disabled colour, enabled state the theme colour.
    fun createButtonBackground(): Drawable {
        // StateListDrawable uses the first added state that matches, so the disabled entry is
        // checked before the enabled one.
        val stateListDrawable = StateListDrawable()

        GradientDrawable().apply {
            setColor(resources.getColor(R.color.btn_disable))
            // Both states share the same radius, so only the colour changes when the button is
            // enabled or disabled.
            cornerRadius = resources.getDimension(R.dimen.dp_28)
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), this)
        }

        GradientDrawable().apply {
            setColor(ThemeManager.getTheme().primaryColor)
            cornerRadius = resources.getDimension(R.dimen.dp_28)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), this)
        }
        return stateListDrawable
    }

}
