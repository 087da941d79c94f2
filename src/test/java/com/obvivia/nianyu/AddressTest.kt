/*
 * Drives the address list and editor screens under Robolectric against the ShopServer stub. Before
 * each test it signs in and sets the clipboard to a single space. It checks results through views,
 * toasts, dialogs and the stub's stored lists. Requests are answered off the main thread, so steps
 * wait with TestApp.idleUntil before they assert. The location picker is driven by list tag and
 * position, and the stub's data maps positions to places; for example, (1, 2, 0) gives 广东省, 深圳市,
 * 南山区.
 */
package com.obvivia.nianyu

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvivia.nianyu.mine.AddresseeEditorActivity
import com.obvivia.nianyu.mine.AddresseeManagerActivity
import com.obvivia.nianyu.mine.LocationAdapter
import com.obvivia.nianyu.net.response.LocationResponse
import lib.core.base.store.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.shop.ShopServer

@RunWith(ShopTestRunner::class)
class AddressTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestApp.start()
        // The requests that follow carry this token. Saving it also drops any sticky
        // TokenOverdueEvent left over from an earlier test.
        UserStore.saveToken(ShopServer.signIn("13800138000"))
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", " "))
    }

    /**
     * These are the stub's stored addresses, in order. Index 0 is the seeded 张三 address, whose
     * detail is 科技园路1号.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverAddresses() = ShopServer.list("addresses") as List<Map<String, Any?>>

    private fun manager(): Pair<AddresseeManagerActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(AddresseeManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_addressee_manager)
        return activity to list
    }

    private fun RecyclerView.rows(): List<String> {
        // The views are measured and laid out by hand at 1080 by 4000 pixels, which is tall enough
        // for every row these tests create, so the rows exist as children before their names are
        // read.
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_addressee_name).text.toString() }
    }

    /**
     * With a null intent the editor opens empty to add an address. Passing the intent from
     * TestApp.nextStarted opens it on that address.
     */
    private fun editor(intent: Intent? = null): AddresseeEditorActivity =
        Robolectric.buildActivity(AddresseeEditorActivity::class.java, intent).setup().get()

    private fun AddresseeEditorActivity.fill(name: String, phone: String, detail: String) {
        findViewById<EditText>(R.id.et_addressee_name).setText(name)
        findViewById<EditText>(R.id.et_addressee_phone).setText(phone)
        findViewById<EditText>(R.id.et_addressee_address).setText(detail)
    }

    /** Picks province, city and district in the picker by their positions. */
    private fun AddresseeEditorActivity.pick(vararg positions: Int) {
        // Level i clicks the list tagged "options(i+1)". Two positions pick only a province and a
        // city, and three positions also pick a district. The picker is opened only after the
        // provinces have loaded.
        TestApp.idleUntil("locations") { provinces.isNotEmpty() }
        findViewById<View>(R.id.aee_location).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        positions.forEachIndexed { level, position ->
            val list = dialog.window!!.decorView.findViewWithTag<ListView>("options${level + 1}")
            list.performItemClick(null, position, position.toLong())
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil("choice") { true }
    }

    private fun cityText(editor: AddresseeEditorActivity) = editor.findViewById<EditText>(R.id.aee_city).text.toString()

    @Test
    fun listIsFilledFromServerAndItsButtonAddsNew() {
        val (activity, list) = manager()
        // The stub starts with one address, so a count of 1 means the list request has been
        // answered.
        TestApp.idleUntil("addresses") { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("张三"), list.rows())
        activity.findViewById<Button>(R.id.btn_add_address).performClick()
        val next = TestApp.nextStarted()!!
        assertEquals(AddresseeEditorActivity::class.java.name, next.component?.className)
        // The add button opens the editor without an address_detail extra.
        assertFalse(next.hasExtra("address_detail"))
    }

    @Test
    fun saveChecksEachFieldInOrder() {
        val editor = editor()
        val save = editor.findViewById<Button>(R.id.btn_confirm_addressee)
        // The checks run in the order name, phone, region, detail, and each click shows a toast
        // for only the first empty field.
        save.performClick()
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast())
        editor.fill("李四", "", "")
        save.performClick()
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast())
        editor.fill("李四", "13900001111", "")
        save.performClick()
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast())
        editor.pick(1, 2, 0)
        save.performClick()
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast())
        // The detail field is still empty, so nothing was saved and the stub still holds only the
        // seeded address.
        assertEquals(1, serverAddresses().size)
    }

    @Test
    fun pickerChoiceFillsCityField() {
        val editor = editor()
        editor.pick(1, 2, 0)
        // The region shows as province, city and district on separate lines.
        assertEquals("广东省\n深圳市\n南山区", cityText(editor))
        // A two-level pick replaces the whole text, so no district line is left from the earlier
        // pick.
        editor.pick(1, 1)
        assertEquals("广东省\n东莞市", cityText(editor))
        editor.pick(0, 0, 1)
        assertEquals("北京市\n北京市\n海淀区", cityText(editor))
    }

    @Test
    fun unreadableLocationAnswerLeavesPickerInert() {
        // Any exception thrown on the main thread is stored here instead of crashing the test. The
        // finally block puts the old handler back so later tests are not affected.
        var crash: Throwable? = null
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // A bare string in the stub's location list makes the answer unreadable as
            // LocationResponse objects.
            ShopServer.list("locations").add("西藏自治区")
            val editor = editor()
            TestApp.idleUntil("locations asked") { "/api/city_list" in ShopServer.requested }
            // The answer arrives off the main thread. The test waits 300 ms for it and then idles,
            // so the click below runs after the failed parse.
            Thread.sleep(300)
            TestApp.idleUntil("locations answered") { true }
            editor.findViewById<View>(R.id.aee_location).performClick()
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
        assertNull(crash)
        // After a failed load, clicking the location field neither crashes nor opens a picker.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun locationLabelShowsOncePerGroup() {
        val adapter = LocationAdapter(app)
        // The items are built from (letter, name) pairs: two in group G, then one in H.
        adapter.setLocations(listOf("G" to "广东省", "G" to "广西壮族自治区", "H" to "海南省").map { LocationResponse(it.first, null, it.second, null) })
        val labels = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(FrameLayout(app), 0).also { adapter.onBindViewHolder(it, position) }.eText.visibility
        }
        // Only the first item of each group shows its label, so the second G item hides it.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), labels)
    }

    @Test
    fun newAndEditedAddressesAreSavedAndListReloads() {
        val (_, list) = manager()
        TestApp.idleUntil("addresses") { list.adapter!!.itemCount == 1 }
        val editor = editor()
        editor.fill("李四", "13900001111", "天河路2号")
        editor.pick(1, 0, 0)
        editor.findViewById<Button>(R.id.btn_confirm_addressee).performClick()
        // Saving finishes the editor, and the manager screen, which is still open, reloads until
        // it shows the second row.
        TestApp.idleUntil("new address listed") { list.adapter!!.itemCount == 2 }
        assertTrue(editor.isFinishing)
        assertEquals(listOf("张三", "李四"), list.rows())
        // Picking (1, 0, 0) under 广东省 stored 天河区 as the district of the new address.
        assertEquals("天河区", serverAddresses()[1]["district"])

        // Clicking a row opens the editor with that address, and the intent from nextStarted
        // starts a new editor that shows the stored region.
        list.getChildAt(0).performClick()
        val edit = editor(TestApp.nextStarted())
        assertEquals("广东省\n深圳市\n南山区", cityText(edit))
        edit.findViewById<EditText>(R.id.et_addressee_name).setText("张三丰")
        edit.findViewById<Button>(R.id.btn_confirm_addressee).performClick()
        TestApp.idleUntil("edited address listed") { list.rows().firstOrNull() == "张三丰" }
        // The count stays at 2, so the edit updated 张三's address instead of adding a new one, and
        // its untouched detail kept its stored value.
        assertEquals(2, serverAddresses().size)
        assertEquals("科技园路1号", serverAddresses()[0]["detail"])
    }

    @Test
    fun pastedAddressIsOfferedAndFillsTheFields() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("address", "王五 13700002222 广东省广州市越秀区中山五路3号"))
        val editor = editor()
        // The offer is an androidx AlertDialog, while the location picker is a platform
        // AlertDialog.
        TestApp.idleUntil("offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil("filled") { true }
        assertEquals("王五", editor.findViewById<EditText>(R.id.et_addressee_name).text.toString())
        assertEquals("13700002222", editor.findViewById<EditText>(R.id.et_addressee_phone).text.toString())
        assertEquals("广东省\n广州市\n越秀区", cityText(editor))
        assertEquals("中山五路3号", editor.findViewById<EditText>(R.id.et_addressee_address).text.toString())
        // After the pasted text is used, the clipboard holds empty text.
        assertEquals("", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun textWithoutAddressOffersNothing() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "明天记得买橙子 13700002222"))
        editor()
        // The test has no condition to wait on for a dialog that should never appear, so it sleeps
        // and idles twice to give the parse request time to answer before checking that no dialog
        // opened.
        Thread.sleep(400)
        TestApp.idleUntil("parse answered") { true }
        Thread.sleep(200)
        TestApp.idleUntil("parse answered") { true }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
