package com.edu.android.daliketang.address

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.R
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity
import com.edu.android.daliketang.address.activity.ChooseAddressActivity
import com.edu.android.daliketang.address.activity.ModifyAddressActivity
import com.edu.android.daliketang.address.net.IAddressApiService
import com.edu.android.daliketang.di.RetrofitProviderTest
import com.edu.android.daliketang.pay.SellBackend
import com.edu.android.daliketang.pay.SellBackend.texts
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Delivery addresses: addresses added through the app's address service are listed by the choose-address
 * screen with their receiver, phone and whole address (a row reads across, its edit button at the end); a receiver's
 * name longer than six characters is cut to six. The modify screen's apply button spans its bottom bar.
 * The add screen, whose empty fields show what goes in each, sends the receiver with the region picked in its region
 * picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RetrofitProviderTest.AttachedApplication::class)
class ChooseAddressTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun addedAddressesAreListed() {
        SellBackend.start()
        val service = ApiServiceHolder.getInstance().getService(IAddressApiService::class.java)
        val added = service.addAddress("Li Lei", "13800000001", "Beijing", "Beijing", "Haidian", "Town", "No. 1 Road", true).a()
        assertTrue(added.d())
        service.addAddress("Han Meimei", "13800000002", "Shanghai", "Shanghai", "Xuhui", "", "No. 2 Road", false).a()

        val activity = Robolectric.buildActivity(ChooseAddressActivity::class.java).setup().get()
        SellBackend.waitUntil { texts(activity.window.decorView).contains("13800000002") }

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Li Lei", "13800000001", "BeijingBeijingHaidianTownNo. 1 Road")))
        assertTrue(shown.containsAll(listOf("Han Me...", "ShanghaiShanghaiXuhuiNo. 2 Road")))
        // the add button below the list takes room on the screen
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<View>(R.id.tvAddAddress).height > 0)
        // the add button wears the app's button ground, not plain text
        assertTrue(activity.findViewById<View>(R.id.tvAddAddress).background != null)
        // a row reads across: the phone beside the name, the address under them, the edit button at the row's end
        val row = SellBackend.rowWithText(activity.window.decorView, "Li Lei")!!
        val (name, phone, address, edit) = listOf(R.id.tvName, R.id.tvPhone, R.id.tvAddress, R.id.ivEdit).map { windowRect(row.findViewById(it)) }
        assertTrue(phone.left >= name.right && phone.centerY() in name.top..name.bottom && address.top >= name.bottom)
        assertTrue(edit.left >= maxOf(phone.right, address.right))
        assertEquals(listOf("0", "2147483647"), BackendServer.requests("/ev/me/v1/address_list/").single().let {
            listOf(it.fields["offset"], it.fields["count"])
        })
        // the modify screen's bottom bar, its apply button across it, lies below the address list
        val modify = Robolectric.buildActivity(ModifyAddressActivity::class.java).setup().get()
        SellBackend.waitUntil { (modify.findViewById<RecyclerView>(R.id.address_list).adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(windowRect(modify.findViewById(R.id.address_list)).top < windowRect(modify.findViewById(R.id.address_apply)).top)
        assertEquals("Apply", modify.findViewById<TextView>(R.id.address_apply).text.toString())
        assertTrue(modify.findViewById<View>(R.id.address_apply).width > modify.window.decorView.width / 2)
    }

    @Test
    fun addScreenSendsTheReceiverAndThePickedRegion() {
        SellBackend.start()
        val screen = Robolectric.buildActivity(AddOrEditAddressActivity::class.java, Intent()).setup().get()
        // the empty form says what goes in each field
        val fields = listOf(R.id.etName, R.id.etPhone, R.id.tvDistrict, R.id.etDetailAddress).map { screen.findViewById<TextView>(it) }
        assertTrue(fields.all { it.text.isEmpty() && !it.hint.isNullOrEmpty() })
        screen.findViewById<EditText>(R.id.etName).setText("李明")
        screen.findViewById<EditText>(R.id.etPhone).setText("13800001234")
        screen.findViewById<EditText>(R.id.etDetailAddress).setText("No. 5 Road")
        SellBackend.tap(screen.findViewById(R.id.tvDistrict))
        // the region picker: the first province, its city, its first district
        val picker = ShadowDialog.getLatestDialog()
        val regions = picker.findViewById<ListView>(R.id.listView)
        while (picker.isShowing) {
            SellBackend.waitUntil { regions.adapter != null && regions.adapter.count > 0 }
            regions.performItemClick(regions, 0, 0)
            SellBackend.waitUntil { !picker.isShowing || regions.adapter.count == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("上海上海市黄浦区", screen.findViewById<TextView>(R.id.tvDistrict).text.toString())

        SellBackend.tap(screen.findViewById(R.id.tvAction))
        SellBackend.waitUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        val sent = BackendServer.requests("/ev/me/v1/add_address/").single().fields
        assertEquals(listOf("李明", "13800001234", "上海", "上海市", "黄浦区", "No. 5 Road"),
            listOf("contact_name", "contact_phone", "province", "city", "district", "address_detail").map { sent[it] })
    }

    @Test
    fun onceOnlyAddHandsBackTheSavedAddressIdOnConfirm() {
        SellBackend.start()
        val intent = Intent().putExtra("address_param_can_modify_only_once_mode_key", true)
        val screen = Robolectric.buildActivity(AddOrEditAddressActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.etName).setText("李明")
        screen.findViewById<EditText>(R.id.etPhone).setText("13800001234")
        screen.findViewById<EditText>(R.id.etDetailAddress).setText("No. 5 Road")
        SellBackend.tap(screen.findViewById(R.id.tvDistrict))
        val picker = ShadowDialog.getLatestDialog()
        val regions = picker.findViewById<ListView>(R.id.listView)
        while (picker.isShowing) {
            SellBackend.waitUntil { regions.adapter != null && regions.adapter.count > 0 }
            regions.performItemClick(regions, 0, 0)
            SellBackend.waitUntil { !picker.isShowing || regions.adapter.count == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        }

        // saved, the address is offered for a confirm; confirmed, it goes back with the id the server gave it
        SellBackend.tap(screen.findViewById(R.id.tvAction))
        SellBackend.waitUntil { screen.supportFragmentManager.fragments.any { it is CommonDialog } }
        val confirm = screen.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single()
        confirm.requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        assertTrue(screen.isFinishing)
        assertEquals("a-13800001234", shadowOf(screen).resultIntent.getStringExtra("address_id"))
    }
}
