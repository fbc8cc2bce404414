package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.CheckOrderActivity;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.HealthTimeLineActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceNewAc;
import com.calbetor.sunhome.jdcl.activity.WeekInfoActivityPro;
import com.calbetor.sunhome.jdcl.fragment.HomeFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** J15: 专家咨询 → an expert → the days of its schedule → the week grid → the order form → the order. */
public class TimeGridBookingTest extends BookingTestBase {

    /** The expert's day list, reached as the home screen's 预约 → 专家咨询 reaches it. */
    static HealthTimeLineActivity expertDays() {
        HomeFragment.isQuery = true; // set by the home screen's 预约 entry
        HomeServiceNewAc home = BookServiceTest.bookingHome();
        clickRow((RecyclerView) home.findViewById(R.id.rv_content), 1); // 专家咨询
        HealthDirectorSetActivity experts = next(home, HealthDirectorSetActivity.class);
        row(BookServiceTest.list(experts), "阳光康复服务中心").findViewById(R.id.llItem).performClick();
        return next(experts, HealthTimeLineActivity.class);
    }

    static ListView list(HealthTimeLineActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.expandlist)).getRefreshableView();
    }

    @Test
    public void aSlotPickedInTheWeekGridIsBooked() throws Exception {
        HealthTimeLineActivity days = expertDays();
        String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        row(list(days), tomorrow).performClick();

        WeekInfoActivityPro week = next(days, WeekInfoActivityPro.class);
        GridView grid = (GridView) week.findViewById(R.id.gvDetail);
        waitUntil(() -> grid.getAdapter() != null);
        ListAdapter cells = grid.getAdapter();
        View cell = null;
        for (int i = 0; cell == null; i++) {
            View v = cells.getView(i, null, grid);
            if (v.findViewById(R.id.btnYuyue).getVisibility() == View.VISIBLE) cell = v;
        }
        cell.findViewById(R.id.btnYuyue).performClick();
        week.findViewById(R.id.ll_sumit).performClick();

        CheckOrderActivity check = next(week, CheckOrderActivity.class);
        waitUntil(() -> check.findViewById(R.id.bt_submitOrder).getVisibility() == View.VISIBLE);
        assertEquals("阳光康复服务中心", text(check, R.id.tv_order_vendor_name));
        check.findViewById(R.id.bt_submitOrder).performClick();
        waitUntil(check::isFinishing);

        JsonObject order = JsonParser.parseString(orders()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("专家咨询", order.get("serviceContent").getAsString());
        assertTrue(order.get("startTime").getAsString().startsWith(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))));
    }
}
