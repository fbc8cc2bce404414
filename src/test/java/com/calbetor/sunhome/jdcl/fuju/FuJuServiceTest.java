/*
 * Drives the assistive-device screens end to end under Robolectric. A service home opens one
 * introduction per service type. Each introduction's acquire button leads either straight to an
 * order screen or through a device list, and a submitted order is read back from the server with
 * newestOrder. The static helpers chain together: intro opens an introduction and waits for its
 * steps, orderScreen and fromDeviceList click onward and wait for the address fields that load
 * asynchronously, and submit waits for the screen to finish. Dates are built relative to today
 * with day and pickDate, so the expectations hold on whatever day the tests run.
 */
package com.calbetor.sunhome.jdcl.fuju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.FuJuDeviceDetailActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuDeviceListActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuDingZhiOrderActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuFuWuActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuFuWuJieShaoActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuHuiShouOrderActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuWebActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuWeiXiuOrderActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuZuLinOrderActivity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The assistive-device home, its service introductions, and the four kinds of order. */
public class FuJuServiceTest extends FuJuTestBase {

    /** The introduction as the home's tab opens it, once its steps are shown. */
    static FuJuFuWuJieShaoActivity intro(int type, String serviceCode) {
        // The type and the service code are passed as the same extras the home uses when it opens
        // an introduction; the first test checks the repair tab's "serviceCode" against this.
        FuJuFuWuJieShaoActivity a = open(FuJuFuWuJieShaoActivity.class,
                new Intent().putExtra(FuJuFuWuActivity.INTENT_TYPE, type).putExtra("serviceCode", serviceCode));
        // The process list fills asynchronously. Returning before it has rows would let the caller
        // click an acquire button on a screen that has not finished loading.
        waitUntil(() -> ((ListView) a.findViewById(R.id.id_process_lv)).getCount() > 0);
        return a;
    }

    /**
     * Clicks acquire and expects the introduction to have started cls directly, because next
     * asserts the class. It then waits for the detail-address text the tests expect, which arrives
     * after the screen opens. The bound restricts cls to order screens built on
     * FuJuFuWuOrderBaseActivity.
     */
    static <T extends com.calbetor.sunhome.jdcl.activity.FuJuFuWuOrderBaseActivity> T orderScreen(FuJuFuWuJieShaoActivity intro, Class<T> cls) {
        intro.findViewById(R.id.id_aquire_btn).performClick();
        T a = next(intro, cls);
        waitUntil(() -> text(a, R.id.id_detail_address_tv).equals("示例区阳光路1号101室"));
        return a;
    }

    /**
     * This is the path for services whose acquire button leads to FuJuDeviceListActivity. The
     * device row is chosen by its visible text. The wait only requires the address name and detail
     * to be non-empty, so it does not depend on which address the screen picks.
     */
    static <T extends android.app.Activity> T fromDeviceList(int type, String code, String device, Class<T> cls) {
        FuJuFuWuJieShaoActivity intro = intro(type, code);
        intro.findViewById(R.id.id_aquire_btn).performClick();
        FuJuDeviceListActivity devices = next(intro, FuJuDeviceListActivity.class);
        tapRow(list(devices), device);
        T a = next(devices, cls);
        waitUntil(() -> text(a, R.id.id_address_name_tv).length() > 0 && text(a, R.id.id_detail_address_tv).length() > 0);
        return a;
    }

    /**
     * Uses the same Calendar arithmetic as pickDate, so the text written after pickDate(n) can be
     * compared with day(n). Calendar.add rolls over into the next month or year as needed.
     */
    static String day(int ahead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ahead);
        return DateUtil.dateToString(c.getTime(), "yyyy-MM-dd");
    }

    /**
     * Reaching isFinishing is taken as the sign that the submit call has returned. Call
     * newestOrder only after this, or it may still read an older order.
     */
    static void submit(android.app.Activity a) {
        a.findViewById(R.id.id_submit_btn).performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void homeLeadsToEachServiceIntroductionAndTheDeviceSite() {
        FuJuFuWuActivity home = open(FuJuFuWuActivity.class, new Intent());
        // The tab row is hidden until the home has loaded, so clicks made before this wait would
        // land on views that are not shown.
        waitUntil(() -> home.findViewById(R.id.id_tab_ll).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.id_weixiu_tv).performClick();
        FuJuFuWuJieShaoActivity intro = next(home, FuJuFuWuJieShaoActivity.class);
        assertEquals("112003", intro.getIntent().getStringExtra("serviceCode"));
        // The repair introduction lists exactly four process steps.
        waitUntil(() -> ((ListView) intro.findViewById(R.id.id_process_lv)).getCount() == 4);
        assertEquals("维修", text(intro, R.id.tv_top_title));
        assertEquals("适用对象", text(intro, R.id.id_hint_tv));
        assertEquals("持证残疾人", text(intro, R.id.id_beizhu_tv));

        home.findViewById(R.id.id_qiju_tv).performClick();
        // The intent for the introduction was already taken from the queue at 79, so the next
        // started screen is the web page opened by the qiju entry.
        FuJuWebActivity web = next(home, FuJuWebActivity.class);
        assertEquals("http://assistive.example/H5/html/main/index.html", shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
    }

    @Test
    public void rentalOfAChosenDeviceIsOrdered() throws Exception {
        FuJuFuWuJieShaoActivity intro = intro(FuJuFuWuActivity.TYPE_ZU_LIN, "112002");
        intro.findViewById(R.id.id_aquire_btn).performClick();
        FuJuDeviceListActivity devices = next(intro, FuJuDeviceListActivity.class);
        // Kept so that row views can be rendered again later, after the order screen has been
        // opened.
        ListView lv = list(devices);
        tapRow(lv, "助行器");
        FuJuZuLinOrderActivity order = next(devices, FuJuZuLinOrderActivity.class);

        // Renders the row at position 1, the first after the header, and clicks its details
        // button. This starts a second screen from the same device list. next can follow it
        // because the order intent was already taken from the queue at 98.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.id_details_tv).performClick();
        FuJuDeviceDetailActivity detail = next(devices, FuJuDeviceDetailActivity.class);
        assertEquals("押金:300", text(detail, R.id.id_deposit_tv));

        // The address name is filled asynchronously, so wait before reading the other fields.
        waitUntil(() -> text(order, R.id.id_address_name_tv).equals("示例区辅具服务站"));
        assertEquals("助行器", text(order, R.id.id_name_tv));
        // Looking up id_name_tv inside id_service_address_ll reaches the contact name rather than
        // the other view with that id, which holds the device name (checked at 105).
        assertEquals("张明", ((android.widget.TextView) order.findViewById(R.id.id_service_address_ll).findViewById(R.id.id_name_tv)).getText().toString());
        // Start is tomorrow and end is 30 days out. A start of today would be refused, as the last
        // test shows.
        order.findViewById(R.id.id_start_time_tv).performClick();
        pickDate(1);
        order.findViewById(R.id.id_end_time_tv).performClick();
        pickDate(30);
        assertEquals(day(30), text(order, R.id.id_end_time_tv));
        submit(order);

        JsonObject o = newestOrder();
        assertEquals("辅具租赁", o.get("serviceContent").getAsString());
        assertEquals("助行器", o.get("assistiveDevicesName").getAsString());
        assertEquals("示例区辅具服务站", o.get("supName").getAsString());
        // startsWith accepts any time part that the server stores after the date.
        assertTrue(o.get("startTime").getAsString().startsWith(day(1)));
        assertTrue(o.get("endTime").getAsString().startsWith(day(30)));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairOrderCarriesTheUploadedPhoto() throws Exception {
        // Repair reaches its order screen through the device list, choosing the row by the device
        // text.
        FuJuWeiXiuOrderActivity order = fromDeviceList(FuJuFuWuActivity.TYPE_WEI_XIU, "112003", "助听器维修", FuJuWeiXiuOrderActivity.class);
        assertEquals("助听器维修", text(order, R.id.id_name_tv));
        ((GridView) order.findViewById(R.id.id_photo_gv)).performItemClick(null, 0, 0);
        // Answers the picker that the grid click started, with a single photo file.
        choosePhoto(order);
        // The grid holds two cells once one photo has been chosen.
        assertEquals(2, ((GridView) order.findViewById(R.id.id_photo_gv)).getAdapter().getCount());
        submit(order);

        JsonObject o = newestOrder();
        assertEquals("辅具维修", o.get("serviceContent").getAsString());
        assertEquals("助听器维修", o.get("assistiveDevicesName").getAsString());
        // The stored image path must point into the upload folder, so the photo was uploaded
        // before the order was placed. The assertion message prints the actual value when this
        // fails.
        assertTrue(o.get("img").getAsString(), o.get("img").getAsString().contains("/agedservice/upload/"));
    }

    @Test
    public void customOrderIsPaidAfterTheNoticeIsAccepted() throws Exception {
        FuJuDingZhiOrderActivity order = orderScreen(intro(FuJuFuWuActivity.TYPE_DING_ZHI, "112001"), FuJuDingZhiOrderActivity.class);
        assertTrue(text(order, R.id.id_propmt_tv).startsWith("温馨提示：请保持电话畅通"));
        // Submitting before a visit time is chosen only shows a toast and keeps the screen open.
        order.findViewById(R.id.id_submit_btn).performClick();
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.id_time_tv).performClick();
        pickDate(2);
        order.findViewById(R.id.id_submit_btn).performClick();
        // The fee notice appears asynchronously after submit, so wait until the latest dialog is
        // actually showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本服务收费50元/次，是否继续下单？", shadowOf(notice).getMessage().toString());
        // The order is placed only after the positive button confirms the fee; the screen then
        // finishes.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(order::isFinishing);

        JsonObject o = newestOrder();
        assertEquals("辅具定制", o.get("serviceContent").getAsString());
        // The visit time picked two days ahead is the value stored as endTime.
        assertTrue(o.get("endTime").getAsString().startsWith(day(2)));
    }

    @Test
    public void recyclingGoesToTheChosenFixedPoint() throws Exception {
        FuJuHuiShouOrderActivity order = orderScreen(intro(FuJuFuWuActivity.TYPE_HUI_SHOU, "112004"), FuJuHuiShouOrderActivity.class);
        waitUntil(() -> text(order, R.id.id_address_name_tv).equals("示例区辅具服务站"));
        // The fixed-point chooser is a picker dialog. pick(1) turns its first wheel to value 1 and
        // confirms.
        order.findViewById(R.id.id_stable_address_ll).performClick();
        pick(1);
        assertEquals("和平街道辅具回收点", text(order, R.id.id_address_name_tv));
        ((GridView) order.findViewById(R.id.id_photo_gv)).performItemClick(null, 0, 0);
        choosePhoto(order);
        submit(order);

        JsonObject o = newestOrder();
        assertEquals("辅具回收", o.get("serviceContent").getAsString());
        // supName follows the point chosen in the picker, not the default name seen at 161.
        assertEquals("和平街道辅具回收点", o.get("supName").getAsString());
        assertTrue(o.get("img").getAsString().contains("/agedservice/upload/"));
    }

    @Test
    public void rentalDatesMustLieAheadAndInOrder() {
        FuJuZuLinOrderActivity order = fromDeviceList(FuJuFuWuActivity.TYPE_ZU_LIN, "112002", "轮椅", FuJuZuLinOrderActivity.class);
        order.findViewById(R.id.id_start_time_tv).performClick();
        // A start date of today is rejected with a toast.
        pickDate(0);
        assertEquals("选择的时间须在今天之后", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.id_start_time_tv).performClick();
        pickDate(5);
        order.findViewById(R.id.id_end_time_tv).performClick();
        // An end date (3 days) before the start date (5 days) is rejected.
        pickDate(3);
        assertEquals("结束时间要在开始时间之后", ShadowToast.getTextOfLatestToast());
        // The end field keeps its placeholder after the rejection, so the submit below finds no
        // end date.
        assertEquals("点击选择结束日期", text(order, R.id.id_end_time_tv));
        order.findViewById(R.id.id_submit_btn).performClick();
        assertEquals("请选择租赁结束日期", ShadowToast.getTextOfLatestToast());
    }
}
