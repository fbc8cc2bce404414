/*
 * Walks the life-service path from the 生活 screen through a supplier list and the supplier's
 * profile to the confirmation form, submits it with a remark, and checks the fields of the stored
 * order. It relies on the base class login, and on orders() giving the newest order as element 0.
 */
package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.HomeServiceActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceOrderActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceOrder_SureActivity;
import com.calbetor.sunhome.jdcl.activity.LifeActivityNew;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** 生活 → a life service → a nearby supplier → its profile → the booking confirmation → the order. */
public class LifeServiceTest extends BookingTestBase {

    @Test
    public void aLifeServiceIsBookedFromTheSupplierProfile() throws Exception {
        // Opens the screen with pid 188 and type 1. Row 0 of its grid is then taken as 家政保洁.
        LifeActivityNew life = open(LifeActivityNew.class, new Intent().putExtra("pid", 188).putExtra("type", 1).putExtra("title", "生活"));
        clickRow((RecyclerView) life.findViewById(R.id.rv_content), 0); // 家政保洁
        HomeServiceActivity suppliers = next(life, HomeServiceActivity.class);
        assertEquals("家政保洁", text(suppliers, R.id.tv_top_title));
        ListView lv = ((PullToRefreshListView) suppliers.findViewById(R.id.pull_lv)).getRefreshableView();
        int at = rowAt(lv, "便民生活服务站");
        // This list reacts to item clicks rather than per-row listeners, so performItemClick is
        // called with the row that the adapter builds at that position.
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);

        HomeServiceOrderActivity profile = next(suppliers, HomeServiceOrderActivity.class);
        assertEquals("便民生活服务站", text(profile, R.id.tv_title_life));
        profile.findViewById(R.id.btn_booking_life).performClick();

        HomeServiceOrder_SureActivity sure = next(profile, HomeServiceOrder_SureActivity.class);
        // Waiting for the address confirms the customer data has loaded into the form before it is
        // submitted.
        waitUntil(() -> text(sure, R.id.tv_customer_address).equals("示例区阳光路1号101室"));
        ((android.widget.EditText) sure.findViewById(R.id.et_remark)).setText("请带工具");
        sure.findViewById(R.id.bt_submitOrder).performClick();
        // The confirmation screen finishing is taken as the sign that the order was submitted.
        waitUntil(sure::isFinishing);

        JsonObject order = JsonParser.parseString(orders()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("家政保洁", order.get("serviceContent").getAsString());
        // orderPrice is compared as a string, as the order JSON carries it.
        assertEquals("5000", order.get("orderPrice").getAsString());
        assertEquals("请带工具", order.get("extra_info").getAsString());
        // Tomorrow is now plus 86,400,000 ms (24 hours), formatted as yyyy-MM-dd in the local time
        // zone. The order must start at 09:00:00 on that day.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(tomorrow + " 09:00:00", order.get("startTime").getAsString());
    }
}
