/*
 * Places device orders through the API and moves them through supplier steps. It then drives the
 * order list, evaluation, detail and cancel screens, and checks the list adapter directly with
 * entities built in code. placeOrder and the row helpers feed the two screen tests, while
 * rowActionsFollowStateAndAge builds its entities itself. Since next() builds each child screen on
 * its own, the child's result is handed back to the list by hand with receiveResult.
 */
package com.calbetor.sunhome.jdcl.fuju;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.CancelOrderActivity;
import com.calbetor.sunhome.jdcl.activity.FuJuOrderDetailActivity1;
import com.calbetor.sunhome.jdcl.activity.FuJuOrderEvaluationActivity1;
import com.calbetor.sunhome.jdcl.activity.FuJuOrderListActivity1;
import com.calbetor.sunhome.jdcl.adapter.FuJuOrderListAdapter;
import com.calbetor.sunhome.jdcl.entity.ServerOrderEntity;
import com.calbetor.sunhome.jdcl.utils.DateUtil;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The device order list, confirming receipt, evaluating, the order detail and cancelling. */
public class FuJuOrderTest extends FuJuTestBase {

    /** A rental order as the rental screen submits it; the service point may then take it on to 已到达. */
    static String placeOrder(boolean arrived) throws Exception {
        // The submit call returns the new order's id as its data.
        String id = json("MyService/submitAssistiveDevices?serviceId=301&custAreaId=1&extraType=1&destination=1&payType=1&comefrom=3&" + auth())
                .get("data").getAsString();
        // With arrived set, the three SupplyWork calls run in order (confirm, then start, then
        // arrive) on that id.
        if (arrived) for (String step : new String[]{"supConfirm", "supStart", "supArrive"}) json("SupplyWork/" + step + "?orderId=" + id);
        return id;
    }

    /** The list row of that order as the adapter builds it now, or null. */
    static View row(ListView lv, String id) {
        // The scan starts at position 1, so position 0 is never matched; it stops at the adapter's
        // count.
        for (int i = 1; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // A row matches when its texts contain "(单号:" followed by the order id and ")".
            if (texts(v).contains("(单号:" + id + ")")) return v;
        }
        return null;
    }

    static View rowWith(ListView lv, String id, String text) {
        // The row is rebuilt on each check, so the wait sees state changes once the adapter's data
        // is reloaded; row() is then called again for the returned view.
        waitUntil(() -> row(lv, id) != null && texts(row(lv, id)).contains(text));
        return row(lv, id);
    }

    @Test
    public void arrivedOrderIsConfirmedThenEvaluated() throws Exception {
        String id = placeOrder(true);
        FuJuOrderListActivity1 list = open(FuJuOrderListActivity1.class, new Intent());
        ListView lv = list(list);
        rowWith(lv, id, "确认").findViewById(R.id.id_submit_btn).performClick();
        // The same id_submit_btn reads 确认 first and 去评价 after confirming, so this wait is what
        // shows the confirmation went through.
        rowWith(lv, id, "去评价").findViewById(R.id.id_submit_btn).performClick();

        FuJuOrderEvaluationActivity1 eval = next(list, FuJuOrderEvaluationActivity1.class);
        assertEquals("辅具租赁", text(eval, R.id.tv_order_name));
        ((RatingBar) eval.findViewById(R.id.id_rating_bar)).setRating(4);
        ((EditText) eval.findViewById(R.id.id_suggestion_et)).setText("送货及时");
        eval.findViewById(R.id.ll_refresh).performClick();
        waitUntil(eval::isFinishing);
        // RESULT_OK is delivered to the list by hand, and the row is then expected to reload as
        // 已评价.
        shadowOf(list).receiveResult(new Intent(list, FuJuOrderEvaluationActivity1.class), Activity.RESULT_OK, null);
        assertEquals(View.GONE, rowWith(lv, id, "已评价").findViewById(R.id.id_submit_btn).getVisibility());

        tapRow(lv, "(单号:" + id + ")");
        FuJuOrderDetailActivity1 detail = next(list, FuJuOrderDetailActivity1.class);
        waitUntil(() -> text(detail, R.id.id_state_tv).equals("已评价"));
        // The rating of 4 set on the evaluation screen must come back exactly, with zero
        // tolerance.
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.id_rating_bar)).getRating(), 0);
        assertEquals("送货及时", text(detail, R.id.id_comment_tv));
        assertEquals("张明", text(detail, R.id.id_name_tv));
        // The device section reuses id_name_tv, so that id is looked up inside id_device_ll to
        // keep it apart from the customer name checked above.
        View device = detail.findViewById(R.id.id_device_ll);
        assertEquals("轮椅", ((TextView) device.findViewById(R.id.id_name_tv)).getText().toString());
        assertEquals("¥30", text(detail, R.id.id_price_tv));
    }

    @Test
    public void newOrderIsCancelledFromTheList() throws Exception {
        String id = placeOrder(false);
        FuJuOrderListActivity1 list = open(FuJuOrderListActivity1.class, new Intent());
        ListView lv = list(list);
        rowWith(lv, id, "已下单").findViewById(R.id.id_cancel_btn).performClick();
        CancelOrderActivity cancel = next(list, CancelOrderActivity.class);
        ((CheckBox) cancel.findViewById(R.id.checkBox1)).setChecked(true);
        cancel.findViewById(R.id.bt_cancelOrder).performClick();
        waitUntil(cancel::isFinishing);
        // Here the cancel screen's own result intent is passed on, whereas the evaluation case
        // passes null.
        shadowOf(list).receiveResult(new Intent(list, CancelOrderActivity.class), Activity.RESULT_OK, shadowOf(cancel).getResultIntent());
        assertEquals(View.GONE, rowWith(lv, id, "已取消").findViewById(R.id.id_cancel_btn).getVisibility());
    }

    /** Cancel only within 12 hours of a new order; confirm at 已到达, evaluate once 已完成; the type follows the service code. */
    @Test
    public void rowActionsFollowStateAndAge() {
        // Arguments are state, hours ago and code. fresh is state 1 placed now. stale is state 1
        // placed 13 hours ago, past the 12-hour window. arrived is state 4 and done is state 5,
        // both 30 hours old.
        ServerOrderEntity fresh = order(1, 0, "112003"), stale = order(1, 13, "112001"), arrived = order(4, 30, "112004"), done = order(5, 30, "112002");
        // The adapter is built directly with the item layout, so no list screen or server call is
        // involved.
        FuJuOrderListAdapter adapter = new FuJuOrderListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(fresh, stale, arrived, done), R.layout.item_fu_ju_order1);
        View[] rows = new View[4];
        // Each row is bound by getView with no recycled view and a null parent.
        for (int i = 0; i < 4; i++) rows[i] = adapter.getView(i, null, null);
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.id_cancel_btn).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.id_cancel_btn).getVisibility());
        assertEquals(View.GONE, rows[0].findViewById(R.id.id_submit_btn).getVisibility());
        assertEquals("确认", ((TextView) rows[2].findViewById(R.id.id_submit_btn)).getText().toString());
        assertEquals("去评价", ((TextView) rows[3].findViewById(R.id.id_submit_btn)).getText().toString());
        // Each row's type text is checked in row order against its code.
        assertEquals(Arrays.asList("维修", "定制", "回收", "租赁"), Arrays.asList(type(rows[0]), type(rows[1]), type(rows[2]), type(rows[3])));
    }

    static ServerOrderEntity order(int state, int hoursAgo, String code) {
        ServerOrderEntity o = new ServerOrderEntity();
        // The id is "9", then the state, then hoursAgo; for example, state 1 at 13 hours gives
        // 9113. This only needs to differ among the four entities.
        o.order_id = "9" + state + hoursAgo;
        o.order_state = state;
        o.code = code;
        // The order time is now minus hoursAgo hours, in yyyy-MM-dd HH:mm:ss. Using 3600_000L
        // keeps the product a long; for example, 13 hours is 46,800,000 ms.
        o.order_time = DateUtil.dateToString(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L), "yyyy-MM-dd HH:mm:ss");
        return o;
    }

    static String type(View row) {
        return ((TextView) row.findViewById(R.id.id_type_tv)).getText().toString();
    }
}
