/*
 * Edits a recipient address, or creates one when started without data. Any passed address prefills
 * the form and the current location. A location tree loaded from the server is flattened into
 * three parallel lists for a three-level picker. Saving validates the fields, then calls the view
 * model, whose result either finishes the screen and posts a refresh event or shows the error. On
 * each resume, plain clipboard text is sent for parsing, and a parsed detail opens a confirm
 * dialog.
 */
package com.obvivia.nianyu.mine

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.obvivia.nianyu.R
import com.obvivia.nianyu.base.BaseActivity
import com.obvivia.nianyu.net.response.AddressCommonResponse
import com.obvivia.nianyu.net.response.AddressDetailResponse
import com.obvivia.nianyu.net.response.LocationResponse
import app.common.core.event.RefreshAddressEvent
import core.lib.app.config.theme.ThemeManager
import core.lib.common.ui.ToastHelper
import lib.core.base.event.EventBusHelper
import app.core.main.address.AddressModel
import app.core.main.address.AddressViewModel
import app.core.main.address.ClipboardPreloader
import app.core.main.address.ConfirmAddressListener
import app.core.main.address.DialogCancelListener
import app.core.main.address.LocationPickListener
import lib.core.base.net.API
import lib.core.base.net.ResultCallback
import shared.modules.app.util.StatusBarHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddresseeEditorActivity : BaseActivity() {
    /**
     * Chosen location; a save goes ahead only when all three parts are non-empty.
     */
    data class PageLocationInfo(val province: String?, val city: String?, val district: String?)

    companion object {
        /**
         * Passing null opens an empty form; the extra key must match the one read by
         * addressDetail.
         */
        fun start(context: Context, data: AddressDetailResponse?) {
            val intent = Intent(context, AddresseeEditorActivity::class.java)
            if (data != null) {
                intent.putExtra("address_detail", data)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Null when no address was passed, in which case the save sends id 0.
     */
    private val addressDetail by lazy { intent.getParcelableExtra<AddressDetailResponse>("address_detail") }
    private val viewModel by lazy { ViewModelProvider(this).get(AddressViewModel::class.java) }
    private val addressModel by lazy { AddressModel() }
    /**
     * Prefilled from the passed address; public and mutable, so code outside this class can
     * replace it before a save.
     */
    var selectedLocation: PageLocationInfo? = null
    /**
     * Index i here pairs with cities[i] and districts[i].
     */
    var provinces: MutableList<LocationResponse> = mutableListOf()
    var cities: MutableList<List<LocationResponse>?> = mutableListOf()
    /**
     * districts[i][j] is the district list of cities[i][j], matching the three levels given to
     * setPicker.
     */
    var districts: MutableList<List<List<LocationResponse>?>?> = mutableListOf()

    override fun isStatusBarSpaceEnabled() = false
    override fun getLayoutId() = R.layout.activity_addressee_editor

    override fun initData() {
        addressDetail?.let {
            selectedLocation = PageLocationInfo(it.province, it.city, it.district)
            findViewById<AppCompatEditText>(R.id.et_addressee_name).setText(it.realName)
            findViewById<AppCompatEditText>(R.id.et_addressee_phone).setText(it.phone)
            // Kotlin string templates render a null part as the text "null".
            findViewById<AppCompatEditText>(R.id.aee_city).setText("${it.province}\n${it.city}\n${it.district}")
            findViewById<AppCompatEditText>(R.id.et_addressee_address).setText(it.detail)
        }
        // The lists fill asynchronously; until the request succeeds they stay empty, and the
        // picker tap does nothing.
        lifecycleScope.launchWhenCreated {
            val response = API.call { getLocation(-1) }
            if (API.isSuccess(response)) {
                response.data?.let {
                    // Only provinces with a city list are offered; districts are gathered per city
                    for (province in it) {
                        // Null entries are dropped before any list is touched.
                        if (province == null) continue
                        val city = province.list
                        // Only a province with a city list adds one entry to each of the three
                        // lists, so all three keep the same indices.
                        city?.let {
                            provinces.add(province)
                            cities.add(city)
                            val district = mutableListOf<List<LocationResponse>?>()
                            for (item in city) {
                                // a city without districts keeps its place, so later cities stay aligned
                                district.add(item?.list)
                            }
                            districts.add(district)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.aee_username_required).setTextColor(ThemeManager.getTheme().primaryColor)
        findViewById<AppCompatTextView>(R.id.aee_phone_required).setTextColor(ThemeManager.getTheme().primaryColor)
        // Ends the loading state shown when save was pressed, on both success and error.
        viewModel.saveResult.observe(this, object : ResultCallback<AddressCommonResponse>() {
            override fun onError(code: Int, msg: String) {
                hideLoading()
                ToastHelper.showText(msg)
            }

            override fun onSuccess(data: AddressCommonResponse?) {
                hideLoading()
                // The refresh event is posted after finish() so other screens holding addresses
                // can reload.
                finish()
                EventBusHelper.getInstance().post(RefreshAddressEvent())
            }
        })
        // Fed by parseClipboard. An error, or a null result, shows nothing.
        viewModel.detailResult.observe(this, object : ResultCallback<AddressDetailResponse>() {
            override fun onSuccess(data: AddressDetailResponse?) {
                if (data != null) {
                    AlertDialog.Builder(this@AddresseeEditorActivity)
                            .setTitle(R.string.analysis_address_title)
                            .setMessage(R.string.analysis_address_content)
                            .setNegativeButton(R.string.common_cancel, DialogCancelListener)
                            .setPositiveButton(R.string.common_confirm, ConfirmAddressListener(this@AddresseeEditorActivity, data))
                            .create()
                            .show()
                }
            }

            override fun onError(code: Int, msg: String) {}
        })
        findViewById<AppCompatButton>(R.id.btn_confirm_addressee).background = createButtonBackground()
        findViewById<AppCompatButton>(R.id.btn_confirm_addressee).setOnClickListener {
            // Checks run in order: name, phone, location, then detail address. The first empty one
            // shows its toast and stops the save.
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_addressee_name).text)) {
                ToastHelper.showRes(R.string.addressee_edit_name_null_hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_addressee_phone).text)) {
                ToastHelper.showRes(R.string.addressee_edit_phone_null_hint)
                return@setOnClickListener
            }
            // A null selectedLocation makes all three parts null, so the check fails and shows the
            // location hint.
            if (TextUtils.isEmpty(selectedLocation?.province) || TextUtils.isEmpty(selectedLocation?.city) || TextUtils.isEmpty(selectedLocation?.district)) {
                ToastHelper.showRes(R.string.addressee_edit_location_null_hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_addressee_address).text)) {
                ToastHelper.showRes(R.string.addressee_edit_address_null_hint)
                return@setOnClickListener
            }
            showLoading()
            // Id 0 is used when no existing address was passed; the literal null and 0 arguments
            // are passed as they stand.
            viewModel.saveAddress(
                    addressDetail?.id ?: 0,
                    selectedLocation?.province,
                    selectedLocation?.city,
                    selectedLocation?.district,
                    null,
                    findViewById<AppCompatEditText>(R.id.et_addressee_address).text.toString(),
                    0,
                    findViewById<AppCompatEditText>(R.id.et_addressee_phone).text.toString(),
                    findViewById<AppCompatEditText>(R.id.et_addressee_name).text.toString()
            )
        }
        findViewById<AppCompatImageView>(R.id.aee_location).setOnClickListener {
            // The list is never null, so this only catches a location load that has not finished
            // or failed.
            if (provinces.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // The listener is built with this activity.
            val builder = OptionsPickerBuilder(this@AddresseeEditorActivity, LocationPickListener(this))
            builder.setTitleText("城市选择")
            val pvOptions = builder.build()
            // The three lists must stay index-aligned for the cascading columns to show matching
            // cities and districts.
            pvOptions.setPicker(provinces, cities, districts)
            pvOptions.show()
        }
    }

    override fun preInit() {
        StatusBarHelper.setLightStatusBar(this, true)
    }

    /**
     * Runs every time the screen comes to the foreground, so the same clipboard text can be parsed
     * again on each return.
     */
    override fun onResume() {
        super.onResume()
        // Offer to parse an address that was copied to the clipboard
        lifecycleScope.launch {
            // Suspends until ClipboardPreloader completes on Dispatchers.Default; the clipboard is
            // then read back on the scope's own dispatcher.
            withContext(Dispatchers.Default, ClipboardPreloader())
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only a plain-text clip is read, and only its first item; empty text is not sent.
            if (clipboard.hasPrimaryClip() && clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true) {
                val content = clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty()
                if (content.isNotEmpty()) {
                    viewModel.parseClipboard(content)
                }
            }
        }
    }

    /**
     * Public, so other code can wipe the clipboard. If there is no primary clip, the !! throws,
     * and the catch leaves the clipboard unchanged.
     */
    fun clearClipboard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            clipboard.setPrimaryClip(clipboard.primaryClip!!)
            clipboard.text = ""
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Theme-coloured button background with corners rounded by the dp_28 dimension.
     */
    private fun createButtonBackground(): Drawable? {
        return GradientDrawable().apply {
            setColor(ThemeManager.getTheme().primaryColor)
            cornerRadius = resources.getDimension(R.dimen.dp_28)
        }
    }
}
