/*
 * Drives the booking path from the service home screen through a supplier list and a supplier's
 * calendar dialog, then reads the stored order back from the server through orders(). The static
 * list and bookingHome helpers are reused by SupplierTest and TimeGridBookingTest to reach the
 * same screens. Every test relies on the base class's @Before login, so the auth mark and customer
 * id 1 belong to the user whose orders are read. Screens are chained with next(), which takes the
 * activity the previous screen started last and fails if its class differs from the one asked for.
 */
package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.BookingActivity;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceNewAc;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 预约服务 → a nearby supplier → its booking calendar → the booking dialog → the order on the server. */
public class BookServiceTest extends BookingTestBase {

    /**
     * The supplier list sits inside a pull-to-refresh wrapper, so rows are read from its inner
     * ListView, which is what the row() helpers search.
     */
    static ListView list(HealthDirectorSetActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_ref_recommend_list)).getRefreshableView();
    }

    /**
     * Opens the booking home with pid 1, type 2 and a title in the intent. The tests then use grid
     * row 0 as 上门护理, row 1 as 专家咨询 and row 3 as 心理咨询.
     */
    static HomeServiceNewAc bookingHome() {
        return open(HomeServiceNewAc.class, new Intent().putExtra("pid", 1).putExtra("type", 2).putExtra("title", "预约服务"));
    }

    @Test
    public void bookingFromTheCalendarIsStoredAsAnOrder() throws Exception {
        ((SunHomeApplication) RuntimeEnvironment.getApplication()).getLocation(); // as the main screen does at start
        // Lets the location request started above settle before any screen is opened, because the
        // supplier row's distance is asserted below.
        settle(50);
        HomeServiceNewAc home = bookingHome();
        clickRow((RecyclerView) home.findViewById(R.id.rv_content), 0); // 上门护理
        HealthDirectorSetActivity suppliers = next(home, HealthDirectorSetActivity.class);
        View sun = row(list(suppliers), "阳光康复服务中心");
        // The distance is compared as an exact string, so any change to how the row rounds or
        // formats metres breaks this assertion.
        assertEquals("7859.0米", ((TextView) sun.findViewById(R.id.name5)).getText().toString());
        // The click goes to the row's own llItem view rather than through the ListView, because
        // row() returns the view with the adapter's listeners bound.
        sun.findViewById(R.id.llItem).performClick();

        BookingActivity booking = next(suppliers, BookingActivity.class);
        // The title is filled in after a load, so waiting on it confirms the supplier data has
        // arrived before the booking button is used.
        waitUntil(() -> text(booking, R.id.tv_title).equals("上门护理"));
        booking.findViewById(R.id.btn_booking).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // frames() attaches the dialog's window, and layout() below makes the RecyclerView bind
        // its rows. Without both, getChildAt returns null.
        frames();
        RecyclerView hours = (RecyclerView) d.findViewById(R.id.rv_selectable_hours);
        layout(hours);
        // The scan moves forward to the first slot whose status reads 预约. If no bound child has
        // that status, getChildAt eventually returns null and the test stops with an exception.
        int slot = 0;
        while (!((TextView) hours.getChildAt(slot).findViewById(R.id.tv_selectable_status)).getText().toString().equals("预约")) slot++;
        // The slot text has the form start～end, and only the start is kept. For example,
        // 09:00～10:00 gives 09:00, which the order must then end with as " 09:00:00".
        String time = ((TextView) hours.getChildAt(slot).findViewById(R.id.tv_srv_time)).getText().toString();
        hours.getChildAt(slot).performClick();
        // redrawn and tapped again, the slot stays chosen
        hours.getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged alone does not rebind the children; this second layout() call does.
        layout(hours);
        hours.getChildAt(slot).performClick();
        assertTrue(hours.getChildAt(slot).findViewById(R.id.tv_selectable_status).isSelected());
        // The first tap on btn_action moves the dialog on to the contact page, and the second tap
        // submits the booking.
        d.findViewById(R.id.btn_action).performClick();
        assertEquals("联系人：张明", ((TextView) d.findViewById(R.id.tv_contact_person)).getText().toString());
        d.findViewById(R.id.btn_action).performClick();
        waitUntil(() -> ((TextView) d.findViewById(R.id.tv_status)).getText().toString().equals("预约成功"));

        // Element 0 of the orders array is read as the order just made, so the test assumes the
        // server lists the latest order first.
        JsonObject order = JsonParser.parseString(orders()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("上门护理", order.get("serviceContent").getAsString());
        assertEquals("阳光康复服务中心", order.get("supName").getAsString());
        // Only the time part of startTime is checked; the date is left open.
        assertTrue(order.get("startTime").getAsString().endsWith(" " + time.split("～")[0] + ":00"));
        assertEquals("示例区阳光路1号101室", order.get("address").getAsString());
    }

    @Test
    public void aSingleNearbySupplierIsPickedWithoutTheList() {
        // 保险咨询 has one supplier: the list closes and its booking screen opens at once.
        HealthDirectorSetActivity suppliers = open(HealthDirectorSetActivity.class, new Intent().putExtra("pid", 96).putExtra("typeId", 159));
        // Waiting for isFinishing shows that the list closed itself once it found a single
        // supplier.
        waitUntil(suppliers::isFinishing);
        BookingActivity booking = next(suppliers, BookingActivity.class);
        // supId arrives as a String extra, not an int.
        assertEquals("2", booking.getIntent().getStringExtra("supId"));
        waitUntil(() -> text(booking, R.id.tv_title).equals("保险咨询"));
    }

    @Test
    public void aFullSlotCannotBeChosen() throws Exception {
        // 居家护理 takes one booking a slot: book today's first one, then open the calendar.
        JsonObject first = json(API + "BaseData/querySupplyInfo?supId=2&serviceId=101&customerId=1").getAsJsonObject("data")
                .getAsJsonArray("service_schedule").get(0).getAsJsonObject().getAsJsonArray("supSrvDetail").get(0).getAsJsonObject();
        // Books the first detail of the first schedule day straight through the API, using the
        // current auth mark, so that slot is already full when the calendar loads.
        json(API + "MyService/orderBookingApeal?customerId=1&serviceWay=1&groupId=60&typeId=0&custAreaId=1&serviceListId=2&detailId="
                + first.get("id").getAsString() + "&authMark=" + UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication()));

        BookingActivity booking = open(BookingActivity.class, new Intent().putExtra("supId", "2").putExtra("typeId", 101));
        waitUntil(() -> text(booking, R.id.tv_title).equals("居家护理"));
        booking.findViewById(R.id.btn_booking).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        frames();
        RecyclerView hours = (RecyclerView) d.findViewById(R.id.rv_selectable_hours);
        layout(hours);
        // Child 0 is the same slot booked above, now shown as 约满.
        assertEquals("约满", ((TextView) hours.getChildAt(0).findViewById(R.id.tv_selectable_status)).getText().toString());
        hours.getChildAt(0).performClick();
        // With no bookable slot chosen, the action shows a toast, and the dialog's pager stays on
        // page 0 instead of moving to the contact page.
        d.findViewById(R.id.btn_action).performClick();
        assertEquals("请选择时间段", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) d.findViewById(R.id.vp_content)).getCurrentItem());
    }
}
