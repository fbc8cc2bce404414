/*
 * Books expert-type services through the day list and the week grid, then checks the extra form's
 * values in the stored order. expertDays, days and list are shared with SupplierTest. orderForm
 * drives the whole path up to a loaded order form, and submit sends it and reads back element 0 of
 * the orders. Each step goes through next(), so every click must start exactly the expected
 * activity before the next step runs.
 */
package com.calbetor.sunhome.jdcl.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;

/** 专家咨询 / 心理咨询 → an expert → the days of its schedule → the week grid → the order form with its extra form → the order. */
public class TimeGridBookingTest extends BookingTestBase {

    /** The expert's day list, reached as the home screen's 预约 → 专家咨询 reaches it. */
    static HealthTimeLineActivity expertDays() {
        // Uses entry 1 of the booking home grid.
        return days(BookServiceTest.bookingHome(), 1); // 专家咨询
    }

    static HealthTimeLineActivity days(HomeServiceNewAc home, int entry) {
        // isQuery is a static field, so once set here it stays set for later tests in the same
        // process unless something resets it.
        HomeFragment.isQuery = true; // set by the home screen's 预约 entry
        clickRow((RecyclerView) home.findViewById(R.id.rv_content), entry);
        HealthDirectorSetActivity experts = next(home, HealthDirectorSetActivity.class);
        // Taps llItem on the seeded supplier's row, as BookServiceTest does.
        row(BookServiceTest.list(experts), "阳光康复服务中心").findViewById(R.id.llItem).performClick();
        return next(experts, HealthTimeLineActivity.class);
    }

    /**
     * The day list sits inside the pull-to-refresh view expandlist, and its rows are read from the
     * inner ListView.
     */
    static ListView list(HealthTimeLineActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.expandlist)).getRefreshableView();
    }

    /** Tomorrow's first free slot of the entry, picked in the week grid: the order form it opens, with its extra form shown. */
    static CheckOrderActivity orderForm(HomeServiceNewAc home, int entry, int form) {
        HealthTimeLineActivity days = days(home, entry);
        // Day rows are matched by MM-dd text; for example, when today is 03-05, tomorrow's row is
        // found by 03-06. row() waits until such a row appears.
        String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        row(list(days), tomorrow).performClick();

        WeekInfoActivityPro week = next(days, WeekInfoActivityPro.class);
        GridView grid = (GridView) week.findViewById(R.id.gvDetail);
        // The grid's adapter is set only once the week has loaded, so the scan waits for it.
        waitUntil(() -> grid.getAdapter() != null);
        ListAdapter cells = grid.getAdapter();
        View cell = null;
        // The loop stops only at a cell whose btnYuyue is visible, so the grid must hold at least
        // one bookable cell.
        for (int i = 0; cell == null; i++) {
            View v = cells.getView(i, null, grid);
            if (v.findViewById(R.id.btnYuyue).getVisibility() == View.VISIBLE) cell = v;
        }
        // Tapping the cell's button picks the slot, and ll_sumit then moves on to the order form.
        cell.findViewById(R.id.btnYuyue).performClick();
        week.findViewById(R.id.ll_sumit).performClick();

        CheckOrderActivity check = next(week, CheckOrderActivity.class);
        // Both the submit button and the requested extra form must be visible, which shows the
        // form has finished loading for this entry.
        waitUntil(() -> check.findViewById(R.id.bt_submitOrder).getVisibility() == View.VISIBLE
                && check.findViewById(form).getVisibility() == View.VISIBLE);
        assertEquals("阳光康复服务中心", text(check, R.id.tv_order_vendor_name));
        return check;
    }

    static JsonObject submit(CheckOrderActivity check) throws Exception {
        check.findViewById(R.id.bt_submitOrder).performClick();
        // The form finishing marks a successful submit. orders() then gives the data array, and
        // element 0 is taken as the order just placed.
        waitUntil(check::isFinishing);
        return JsonParser.parseString(orders()).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void aSlotPickedInTheWeekGridIsBookedWithTheDoctorForm() throws Exception {
        HomeServiceNewAc home = BookServiceTest.bookingHome();
        CheckOrderActivity check = orderForm(home, 1, R.id.id_yuyue_doctor); // 专家咨询
        // The home screen stays alive behind the later screens, so its tile for entry 1 can still
        // be checked for a loaded image.
        ImageView tile = ((RecyclerView) home.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv);
        waitUntil(() -> tile.getDrawable() != null);

        // Picking id_expert_rb is what makes the order's extra_type come back as 2.
        check.findViewById(R.id.id_expert_rb).performClick();
        ((EditText) check.findViewById(R.id.id_extra_et)).setText("头晕");
        JsonObject order = submit(check);
        assertEquals("专家咨询", order.get("serviceContent").getAsString());
        assertEquals("2", order.get("extra_type").getAsString());
        assertEquals("头晕", order.get("extra_info").getAsString());
        // Only the date part of startTime is checked: now plus 24 hours, formatted as yyyy-MM-dd.
        assertTrue(order.get("startTime").getAsString().startsWith(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L))));
    }

    @Test
    public void theDeafAccompanyFormSendsTheHospitalPicked() throws Exception {
        // Entry 3 (心理咨询) opens the order form with the deaf-accompany section.
        CheckOrderActivity check = orderForm(BookServiceTest.bookingHome(), 3, R.id.id_deaf_accompany_ll); // 心理咨询
        check.findViewById(R.id.id_select_hosipital_tv).performClick();
        // The hospital picker appears as a dialog, so the wait covers both its creation and its
        // being shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // The button bar is reached by going into the picker's content view, then its first child,
        // then that child's first child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick(); // 确定 on the first hospital
        assertEquals("示例市第一人民医院", text(check, R.id.id_select_hosipital_tv));
        ((EditText) check.findViewById(R.id.id_deaf_symptom_et)).setText("复诊");
        JsonObject order = submit(check);
        assertEquals("心理咨询", order.get("serviceContent").getAsString());
        // With the deaf-accompany form, extra_type is expected as 1, against 2 for the doctor
        // form.
        assertEquals("1", order.get("extra_type").getAsString());
        assertEquals("复诊", order.get("extra_info").getAsString());
    }
}
