/*
 * Drives the app's order, activity-order and insurance-claim screens end to end under Robolectric,
 * and checks what they show against the backend's HTTP API. The static helpers create each test's
 * data directly through that API: a fresh user with one address, booked orders, and supplier
 * steps. Other helpers find list rows by their text, reach child fragments of the order tab and
 * fake a pull-up drag. Robolectric only records the activities the app starts, so each test builds
 * the next screen from the captured intent. It also hands for-result outcomes back with
 * receiveResult, and it polls asynchronous loads with waitUntil and settle.
 */
package com.calbetor.sunhome.jdcl.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.ActivityDetailAc;
import com.calbetor.sunhome.jdcl.activity.ActivityEvaluateActivity;
import com.calbetor.sunhome.jdcl.activity.ActivityOrderActivity;
import com.calbetor.sunhome.jdcl.activity.BaoxianBaoanActivity;
import com.calbetor.sunhome.jdcl.activity.BaoxianServiceActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.CancelOrderActivity;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.HistoryOrderActivity;
import com.calbetor.sunhome.jdcl.activity.HomeServiceNewAc;
import com.calbetor.sunhome.jdcl.activity.InsuranceActivity;
import com.calbetor.sunhome.jdcl.activity.InsurenceInfoActivity;
import com.calbetor.sunhome.jdcl.activity.LipeiChaxunActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.OrderDetailActivity;
import com.calbetor.sunhome.jdcl.activity.SendYelpActivity;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.fragment.InsuranceOrderFragment;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.fragment.OrderFragmentNew;
import com.calbetor.sunhome.jdcl.interfaces.JsInterface;
import com.calbetor.sunhome.jdcl.tabactivity.OrderListActivity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.views.WarningDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders tab, cancel, review, history; activity orders; insurance claims, against the stand-in server. */
public class OrdersTest extends AppTestBase {
    /**
     * Shared by every test and pre-incremented by each registration or report, so each one gets
     * its own identity or address. Its starting value depends on the clock, so repeated runs are
     * unlikely to reuse the previous run's numbers.
     */
    private static int seq = (int) (System.nanoTime() % 5000);

    /**
     * Issues a GET for the given path, which must already carry its query string, reads the whole
     * body as UTF-8 and parses it as a JSON object. A body that isn't an object throws. Values
     * with non-ASCII text must be URL-encoded by the caller, as newUser does.
     */
    private static JsonObject api(String path) throws Exception {
        try (InputStream in = new URL("http://api.example/health/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Reads the current user's authMark and customerId from UserInfoUtil, so it is only meaningful
     * after a login has completed. The two values are concatenated without encoding.
     */
    private static String auth() {
        return "authMark=" + UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication())
                + "&customerId=" + UserInfoUtil.getCurUserCustomerId(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in through the real login screen rather than the API. The screen finishing is taken as
     * the sign that the login succeeded and the user's credentials were stored.
     */
    private static void login(String id, String pw) {
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_user)).setText(id);
        ((TextView) a.findViewById(R.id.et_password)).setText(pw);
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
    }

    /** Registers and logs in a new user with one address; returns that address id. */
    private static String newUser() throws Exception {
        // Four-digit suffix that makes the identity, phone and address unique, for example seq 41
        // becomes "0042". The suffix goes into the ID number and the phone number, and the
        // password becomes "0" + n + "8", "000428".
        String n = String.format("%04d", ++seq);
        // The registration response is not checked. A failed registration shows up as the login
        // wait below never finishing.
        api("MyRegistion/userRegist?idNumber=3101041990080" + n + "8&name=K&phone=1360808" + n + "&Haddress=x");
        login("3101041990080" + n + "8", "0" + n + "8");
        // The address text embeds the suffix and is URL-encoded because it contains Chinese
        // characters. The custAreaId from the response's data object is what book needs.
        return api("MyService/addCustomerArea?" + auth() + "&customerName=K&phoneNumber=13608080000&detailAddress="
                + URLEncoder.encode("示例路" + n + "号", "UTF-8")).getAsJsonObject("data").get("custAreaId").getAsString();
    }

    /** Books the non-scheduled service 8 at the address; returns the new order's id. */
    private static String book(String area) throws Exception {
        // A ret of 0 is required before the order is looked up.
        assertEquals(0, api("MyService/orderBookingApeal?" + auth() + "&serviceListId=8&custAreaId=" + area).get("ret").getAsInt());
        // Takes the single row of page 1, size 1, of state-1 orders as the order just booked.
        return api("MyService/qryOrders?" + auth() + "&orderStates=1&pageNum=1&pageSize=1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Reads opType from the order-detail endpoint. The tests compare it with 0 after a cancel and
     * 7 after a review.
     */
    private static int state(String orderId) throws Exception {
        return api("MyService/qryBookingOrderDetail?" + auth() + "&orderId=" + orderId).getAsJsonObject("data").get("opType").getAsInt();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent it) {
        // Runs the full create/start/resume setup, so the screen starts loading its data before
        // the test touches it.
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row view of the list item whose view holds the given text in the given field, or null. */
    private static View row(ListView lv, int id, String value) {
        // Checks every position, not just the visible ones. getView(i, null, lv) inflates a fresh,
        // detached row whose listeners are bound to that position, so clicking its children acts
        // on that item.
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Negative view types, such as the adapter's ignore type for header or footer items,
            // have no order fields, so they are skipped.
            if (ad.getItemViewType(i) < 0) continue;
            View v = ad.getView(i, null, lv);
            // Matches with contains, not equality, and returns the first matching row.
            if (v.findViewById(id) != null && text(v, id).contains(value)) return v;
        }
        return null;
    }

    private static String no(String id) {
        // Builds the order-number suffix as the order rows show it, for example id 123 gives
        // "单号:123)". The closing parenthesis stops id 12 from matching a row for 123.
        return "单号:" + id + ")";
    }

    private static ListView ptr(Activity a) {
        // Unwraps the pull-to-refresh widget that the list screens place under order_list_view.
        return ((PullToRefreshListView) a.findViewById(R.id.order_list_view)).getRefreshableView();
    }

    private static <F extends Fragment> F child(FragmentActivity a, Class<F> cls) {
        // Only looks inside OrderFragmentNew's child fragment manager, where the order tab keeps
        // its pages. It returns the first instance of the class, or null if the tab hasn't
        // attached it yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragmentNew) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c)) return cls.cast(c);
            }
        }
        return null;
    }

    private static ListView list(Fragment f) {
        // The fragment's view must already exist, or getView returns null here.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.order_list_view)).getRefreshableView();
    }

    /** Drags the list up past its end, as a user loading the next page does. */
    private static void pullUp(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        // Scrolls to the last item first, so the widget sees the list at its end and treats the
        // drag as a pull-up.
        lv.setSelection(lv.getCount() - 1);
        settle(100);
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom edge. With a height of 800 the drag goes from 790 up to
        // 390.
        float x = 10, y = p.getHeight() - 10;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 40 px higher and 10 ms later, then the release 400 px above the start at
        // 120 ms. This gives a gradual gesture the widget can track.
        for (int i = 1; i <= 10; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void ordersTab_detailCancelReviewHistory() throws Exception {
        // Order a stays as booked. Order b is pushed through the supplier steps below, in this
        // order, until the app shows it as completed.
        String area = newUser();
        String a = book(area), b = book(area);
        // The step responses are ignored. The later list assertion on b's state checks the
        // outcome.
        for (String step : new String[]{"supConfirm", "supStart", "supArrive", "supComplete"}) api("SupplyWork/" + step + "?orderId=" + b);

        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        // Lets the tab switch attach the order fragments before child() looks for them.
        settle(300);
        OrderFragment orders = child(main, OrderFragment.class);
        assertNotNull(orders);
        ListView lv = list(orders);
        // Waits for both rows, because the list fills asynchronously.
        waitUntil(() -> row(lv, R.id.order_id, no(b)) != null && row(lv, R.id.order_id, no(a)) != null);
        View rowA = row(lv, R.id.order_id, no(a));
        assertEquals("已下单", text(rowA, R.id.order_state));
        assertEquals("取消订单", text(rowA, R.id.order_list_item_btn));
        assertEquals("已完成", text(row(lv, R.id.order_id, no(b)), R.id.order_state));

        // the row opens the detail
        shadowOf(main).clearNextStartedActivities();
        // The earlier clearNextStartedActivities drops intents from the main screen's startup, so
        // the next started activity is the one from this click.
        rowA.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity d = open(OrderDetailActivity.class, detail);
        waitUntil(() -> text(d, R.id.orderState).endsWith("已下单"));
        // The detail screen formats the number with a full-width colon, unlike the row text
        // matched by no().
        assertEquals("单号：" + a, text(d, R.id.orderNumber));
        assertEquals("(上门服务类)", text(d, R.id.serviceType));
        assertEquals("货到付款", text(d, R.id.payWay));

        // cancel: the order leaves the open list and the server has it cancelled
        rowA.findViewById(R.id.order_list_item_btn).performClick();
        // The cancel button starts its screen for a result, which the list needs in order to
        // refresh.
        IntentForResult cancelIt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CancelOrderActivity.class.getName(), cancelIt.intent.getComponent().getClassName());
        CancelOrderActivity c = open(CancelOrderActivity.class, cancelIt.intent);
        ((android.widget.CheckBox) c.findViewById(R.id.checkBox1)).setChecked(true);
        ((TextView) c.findViewById(R.id.other)).setText("另约时间");
        c.findViewById(R.id.bt_cancelOrder).performClick();
        waitUntil(c::isFinishing);
        // Without handing the result back by hand, the list would never reload and order a would
        // stay listed.
        shadowOf(main).receiveResult(cancelIt.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        JsonObject oa = api("MyService/qryBookingOrderDetail?" + auth() + "&orderId=" + a).getAsJsonObject("data");
        assertEquals(0, oa.get("opType").getAsInt());
        // The stored reason is the checked box's reason followed by the typed text.
        assertEquals("时间安排有变。另约时间", oa.get("backReason").getAsString().trim());
        assertTrue(row(lv, R.id.order_id, no(a)) == null);

        // review the completed order
        View rowB = row(lv, R.id.order_id, no(b));
        // After the cancel the test reuses the same detached row for b. Its button reads as the
        // review action because b is completed.
        assertEquals("去评论", text(rowB, R.id.order_list_item_btn));
        rowB.findViewById(R.id.order_list_item_btn).performClick();
        IntentForResult yelpIt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SendYelpActivity.class.getName(), yelpIt.intent.getComponent().getClassName());
        SendYelpActivity y = open(SendYelpActivity.class, yelpIt.intent);
        assertEquals("家政保洁", text(y, R.id.tv_order_name));
        ((TextView) y.findViewById(R.id.id_suggestion_et)).setText("很满意");
        // ll_refresh acts as the submit control on both evaluation screens.
        y.findViewById(R.id.ll_refresh).performClick();
        waitUntil(y::isFinishing);
        // A result extra of "success" is what lets the list drop the reviewed order.
        assertEquals("success", shadowOf(y).getResultIntent().getStringExtra("sendYelp"));
        shadowOf(main).receiveResult(yelpIt.intent, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
        assertTrue(row(lv, R.id.order_id, no(b)) == null);
        JsonObject ob = api("MyService/qryBookingOrderDetail?" + auth() + "&orderId=" + b).getAsJsonObject("data");
        assertEquals(7, ob.get("opType").getAsInt());
        assertEquals("很满意", ob.get("suggestComment").getAsString());

        // the booked-orders screen shows both in its history tab, and so does the history screen
        OrderListActivity tab = open(OrderListActivity.class, new Intent());
        // Switches the booked-orders screen to its history tab.
        tab.findViewById(R.id.tv_canjirenjie).performClick();
        ListView tl = ptr(tab);
        waitUntil(() -> row(tl, R.id.order_id, no(a)) != null);
        assertEquals("已取消", text(row(tl, R.id.order_id, no(a)), R.id.order_state));
        assertEquals("已评价", text(row(tl, R.id.order_id, no(b)), R.id.order_state));

        HistoryOrderActivity h = open(HistoryOrderActivity.class, new Intent());
        ListView hl = ptr(h);
        // Three adapter items are expected: both orders plus one extra item.
        waitUntil(() -> hl.getAdapter().getCount() == 3);
        assertEquals("已评价", text(row(hl, R.id.order_id, no(b)), R.id.order_state));
        // The started intent must carry order a's id for position 2.
        hl.performItemClick(null, 2, 0);
        assertEquals(a, shadowOf(h).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void orderList_pagesByFifteen_andStopsAtTheEnd() throws Exception {
        String area = newUser();
        // Seventeen orders against a page size of 15: the first load shows 15, the first pull-up
        // adds the last 2, and the second pull-up finds nothing.
        for (int i = 0; i < 17; i++) book(area);
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        settle(300);
        OrderFragment orders = child(main, OrderFragment.class);
        ListView lv = list(orders);
        // Each count adds 1 for the adapter's one extra item beyond the orders.
        waitUntil(() -> lv.getAdapter().getCount() == 15 + 1);
        PullToRefreshListView p = (PullToRefreshListView) orders.getView().findViewById(R.id.order_list_view);
        pullUp(p);
        waitUntil(() -> lv.getAdapter().getCount() == 17 + 1);
        pullUp(p);
        // The empty page only raises a toast; the count assertion after it shows no rows were
        // added or lost.
        waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17 + 1, lv.getAdapter().getCount());
    }

    @Test
    public void activityOrders_detailAndEvaluate() throws Exception {
        newUser();
        // Signs up for event 1811 through the API, so the activity-order list has exactly one
        // order, at position 1.
        assertEquals(0, api("MyService/insertEventApply?" + auth() + "&event_id=1811").get("ret").getAsInt());
        ActivityOrderActivity list = open(ActivityOrderActivity.class, new Intent());
        ListView lv = ptr(list);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        View r = lv.getAdapter().getView(1, null, lv);
        assertEquals("【助残运动会报名】  助残运动会报名", text(r, R.id.tv_title));
        // The evaluate button shows while the order has no evaluation, and disappears after one is
        // submitted.
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_judge).getVisibility());

        lv.performItemClick(r, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The detail page is a web page whose URL carries the event id.
        assertTrue(detail.getStringExtra("url").endsWith("activityInfo.html?type=2&activityId=1811"));
        ActivityDetailAc web = open(ActivityDetailAc.class, detail);
        // Calls the object the screen registered on its WebView under "javaScriptinterface"
        // directly, as the page's script would. It must open the evaluate screen with the same
        // orderId.
        JsInterface js = (JsInterface) shadowOf((android.webkit.WebView) web.findViewById(R.id.id_webview))
                .getJavascriptInterface("javaScriptinterface");
        js.onEvaluateBtnClick();
        settle(100);
        Intent fromWeb = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityEvaluateActivity.class.getName(), fromWeb.getComponent().getClassName());
        assertEquals(detail.getStringExtra("orderId"), fromWeb.getStringExtra("orderId"));

        r.findViewById(R.id.tv_judge).performClick();
        IntentForResult ev = shadowOf(list).getNextStartedActivityForResult();
        ActivityEvaluateActivity e = open(ActivityEvaluateActivity.class, ev.intent);
        assertEquals("助残运动会报名", text(e, R.id.tv_title));
        ((TextView) e.findViewById(R.id.et_input)).setText("组织得很好");
        e.findViewById(R.id.ll_refresh).performClick();
        waitUntil(e::isFinishing);
        // No result data is passed; the result code alone must make the list reload.
        shadowOf(list).receiveResult(ev.intent, shadowOf(e).getResultCode(), null);
        waitUntil(() -> lv.getAdapter().getCount() == 2
                && lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_judge).getVisibility() == View.GONE);
        // Confirms the server stored the text on the first activity order.
        JsonObject o = api("MyService/queryActivityOrder?" + auth() + "&pageNum=1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("组织得很好", o.get("evaluate").getAsString());
    }

    /** 首页 → 文娱 (文体活动) → 文体赛事: its page signs up, then reads 您已报名, and the order is listed. */
    @Test
    public void activitySignUpFromItsPage() throws Exception {
        newUser();
        // Opens the home service grid with the category extras. Three entries are expected there.
        HomeServiceNewAc home = open(HomeServiceNewAc.class, new Intent().putExtra("pid", 18).putExtra("type", 3).putExtra("title", "文体活动"));
        RecyclerView rv = home.findViewById(R.id.rv_content);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Gives the RecyclerView a layout pass, since findViewHolderForAdapterPosition returns
        // null for positions not yet laid out.
        settle(50);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // 文体赛事
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        TextView sign = open(DetailRichTextActivity.class, page).findViewById(R.id.id_parcitipate_btn);
        assertEquals(View.VISIBLE, sign.getVisibility());
        // The sign-up button gets its listener only after the page's data has loaded.
        waitUntil(sign::hasOnClickListeners);
        sign.performClick();
        waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh screen built from the same intent reloads from the server, so the button's text
        // shows the stored sign-up.
        TextView again = open(DetailRichTextActivity.class, page).findViewById(R.id.id_parcitipate_btn);
        waitUntil(() -> "您已报名".equals(again.getText().toString()));

        ListView lv = ptr(open(ActivityOrderActivity.class, new Intent()));
        waitUntil(() -> row(lv, R.id.tv_title, "助残运动会报名") != null);
    }

    @Test
    public void insurance_reportListDetailDocuments() throws Exception {
        // Uses a fixed existing account, since the report form is prefilled from its profile.
        login("990101198505050022", "654321");
        BaoxianServiceActivity_Cx hub = open(BaoxianServiceActivity_Cx.class, new Intent());
        ListView menu = (ListView) hub.findViewById(R.id.lvApplay);
        menu.performItemClick(null, 0, 0);
        BaoxianBaoanActivity report = open(BaoxianBaoanActivity.class, shadowOf(hub).getNextStartedActivity());
        assertEquals("李芳", text(report, R.id.etReportorName));
        // Unique address text, so the claims list row can be found by it.
        String place = "示例区和平街" + (++seq) + "号";
        ((TextView) report.findViewById(R.id.etAddress)).setText(place);
        // This choice opens a multi-choice dialog of reasons. The wait also needs its list view
        // before items can be picked.
        report.findViewById(R.id.rbExpSecure).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 0, 0);
        reasons.getListView().performItemClick(null, 1, 0);
        // The positive button writes the picked reasons, comma-joined in list order, into the
        // reason field.
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("意外伤害,意外医疗", text(report, R.id.etReason));
        // Captured so the claim detail's loss time can be compared with it, on the first 16
        // characters only.
        String when = text(report, R.id.tvDateTime);
        report.findViewById(R.id.btnSubmit).performClick();
        waitUntil(report::isFinishing);

        // the claims list shows it; its detail shows the report and opens the documents
        menu.performItemClick(null, 1, 0);
        LipeiChaxunActivity claims = open(LipeiChaxunActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView cl = ptr(claims);
        // Matches on the address field, which holds the unique place.
        waitUntil(() -> row(cl, R.id.order_list_item_order_address, place) != null);
        View r = row(cl, R.id.order_list_item_order_address, place);
        assertEquals("意外险", text(r, R.id.order_list_item_server_name));
        assertEquals("已报案", text(r, R.id.order_state));
        r.findViewById(R.id.order_list_item_btn).performClick();
        InsuranceActivity ins = open(InsuranceActivity.class, shadowOf(claims).getNextStartedActivity());
        assertEquals("PA2700002", text(ins, R.id.tv_id));
        // Only the first 16 characters of each value must agree.
        assertEquals(when.substring(0, 16), text(ins, R.id.tv_damageStartDate).substring(0, 16));
        assertEquals("残联APP Android 手机", text(ins, R.id.tv_baoansource));
        ListView track = (ListView) ins.findViewById(R.id.liucheng);
        // The first entry of the claim's progress track is the report itself.
        assertEquals("已报案", text(track.getAdapter().getView(0, null, track), R.id.action_state));

        // The documents screen makes a tab for each reason and lists the documents for the shown
        // one.
        ins.findViewById(R.id.bt_document).performClick();
        InsurenceInfoActivity docs = open(InsurenceInfoActivity.class, shadowOf(ins).getNextStartedActivity());
        waitUntil(() -> "意外医疗".equals(text(docs, R.id.textview_2)));
        assertEquals("意外伤害", text(docs, R.id.textview_1));
        // The document list loads after the tabs, hence the pause and the second poll.
        settle(300);
        waitUntil(() -> {
            ListView dl = (ListView) docs.findViewById(R.id.listview);
            return dl != null && dl.getAdapter().getCount() == 2
                    && "身份证复印件".equals(text(dl.getAdapter().getView(0, null, dl), R.id.cailiao));
        });
        // the shown page's tab is the highlighted one
        assertTrue(docs.findViewById(R.id.ll_1).isSelected());
        assertFalse(docs.findViewById(R.id.ll_3).isSelected());
        // reasons the server doesn't list open no tabs, and none at all gives the error dialog
        Intent more = new Intent(ins, InsurenceInfoActivity.class).putExtra("riskCode", "27");
        InsurenceInfoActivity five = open(InsurenceInfoActivity.class, more.putExtra("reason", "意外伤害,意外医疗,意外身故,甲,乙"));
        waitUntil(() -> "意外身故".equals(text(five, R.id.textview_3)));
        // Only the three reasons the server knows get tabs, and with no more pages ll_right is
        // disabled.
        assertFalse(five.findViewById(R.id.ll_right).isEnabled());
        // A list containing only an unknown reason yields no tabs, and the screen shows its
        // warning dialog instead.
        open(InsurenceInfoActivity.class, more.putExtra("reason", "甲"));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WarningDialog && ShadowDialog.getLatestDialog().isShowing());

        // the orders tab's insurance page opens the same detail
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(R.id.tab_order).performClick();
        settle(300);
        // Switches the order tab to its insurance page, which child() then finds.
        main.findViewById(R.id.ll_insurance_order).performClick();
        settle(300);
        ListView il = list(child(main, InsuranceOrderFragment.class));
        waitUntil(() -> il.getAdapter().getCount() > 1);
        shadowOf(main).clearNextStartedActivities();
        // Position 1 is the first claim after the extra item. Its detail must show the same loss
        // time and a one-step track.
        il.getAdapter().getView(1, null, il).performClick();
        InsuranceActivity ins2 = open(InsuranceActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(text(ins, R.id.tv_damageStartDate), text(ins2, R.id.tv_damageStartDate));
        assertEquals(1, ((ListView) ins2.findViewById(R.id.liucheng)).getAdapter().getCount());
    }
}
