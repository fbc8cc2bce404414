/*
 * Robolectric tests drive the mine and work tabs end to end. Each test logs in through the
 * password screen, opens the main activity on a tab and clicks views. It follows every screen the
 * app starts by building a new activity from the intent that was recorded. The helpers share one
 * pattern: login fills in and submits the form, next takes the next started intent and checks its
 * class, and rowWith and listOf read pull-to-refresh lists. Started intents are used up in order,
 * so next must be called in the order the app starts screens. Tests that change RxJava hooks or
 * system properties restore them in finally blocks.
 */
package com.calbetor.sunhome.jdcl.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.AskQuestionActivity;
import com.calbetor.sunhome.jdcl.activity.InputActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MyAnswerActivity;
import com.calbetor.sunhome.jdcl.activity.QuestionDetailActivity;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.entity.ArticalTagEntity;
import com.calbetor.sunhome.jdcl.entity.QuestionDetailEntity;
import com.calbetor.sunhome.jdcl.entity.QuestionEntity;
import com.calbetor.sunhome.jdcl.fragment.MineFragment;
import com.calbetor.sunhome.jdcl.activity.ApplyDetailActivity;
import com.calbetor.sunhome.jdcl.activity.MoreRequestActivity;
import com.calbetor.sunhome.jdcl.activity.MyApplyActivity;
import com.calbetor.sunhome.jdcl.activity.MyAffairsActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.AidsApplyActivity;
import com.calbetor.sunhome.jdcl.activity.MyCouponActivity;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.fragment.CouponUnUsedFragment;
import com.calbetor.sunhome.jdcl.fragment.CouponUsedFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.ecdemo.ui.LocationInfo;
import com.yuntongxun.ecdemo.ui.ShowBaiDuMapActivity;

import android.widget.GridView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Questions and answers, feedback, my affairs, coupons and the card-phone location. */
public class MineAreaTest extends AppTestBase {
    /**
     * Index 0 goes into the user field and index 1 into the password field, which is the order
     * login reads them in.
     */
    static final String[] ZHANG = {"990101198001010011", "123456"};

    /**
     * Builds a new login activity, types both values, clicks login and returns only after the
     * activity is finishing, so every later step runs once login is done.
     */
    static void login(String[] user) {
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        text(a, R.id.et_user, user[0]);
        text(a, R.id.et_password, user[1]);
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
    }

    /**
     * The view must be a TextView or a subclass such as EditText, or the cast throws; setText is
     * how these tests type input.
     */
    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * The id must lie under root, or findViewById returns null and the call throws.
     */
    static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a new main activity, so data shown on the tab is loaded again. settle(100)
     * runs before return so the tab's fragment exists when callers look it up by tag.
     */
    static TestActivity mainTab(int tabId) {
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        settle(100);
        return main;
    }

    /** The activity the app started last, built from the intent it passed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> cls) {
        // A one-element array lets the lambda pass the intent it found out of the wait.
        Intent[] got = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call moves
        // through the started screens in order.
        waitUntil(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Only the very next started screen is accepted; an intent for another class fails the
        // test instead of being skipped.
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        // Building from the recorded intent lets its extras reach onCreate.
        return Robolectric.buildActivity(cls, got[0]).setup().get();
    }

    /**
     * Scans the adapter from the top and returns the first position whose item is non-null and
     * matches p, or -1. Null items are skipped before p sees them, so p can cast without a null
     * check. Example: for items [null, A, B] with p matching B, the result is 2.
     */
    static int rowWith(ListView list, java.util.function.Predicate<Object> p) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) != null && p.test(a.getItem(i))) return i;
        return -1;
    }

    /**
     * Returns the inner ListView of the pull-to-refresh wrapper; its adapter is the one rowWith
     * scans and getView draws.
     */
    static ListView listOf(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Asks a question from the mine tab's Q&A screen and checks that it shows under the all page.
     * It checks that each tag filter leaves only rows of that tag, that the question shows under
     * the mine page, and that a reply posted from its detail appears with the updated count.
     */
    @Test
    public void questionAsked_isListedUnderAllAndMine_andAReplyShowsInItsDetail() {
        login(ZHANG);
        TestActivity main = mainTab(R.id.tab_mine);
        // findFragmentByTag returns null for an unknown tag; the cast would let that pass, and the
        // next line would throw.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + TestActivity.TAB_MINE);
        mine.getView().findViewById(R.id.id_my_answer_ll).performClick();
        MyAnswerActivity qa = next(MyAnswerActivity.class);
        // Settling first lets the pager create its fragments, which are read by index further
        // down.
        settle(200);

        qa.findViewById(R.id.ll_refresh).performClick();
        // The ask screen is started for a result, so it comes from the for-result queue and not
        // from next.
        IntentForResult ask = shadowOf(qa).getNextStartedActivityForResult();
        AskQuestionActivity form = Robolectric.buildActivity(AskQuestionActivity.class, ask.intent).setup().get();
        text(form, R.id.id_title_et, "助听器怎么申请？");
        text(form, R.id.id_content_et, "想申请一台助听器");
        form.findViewById(R.id.id_submit_btn).performClick();
        waitUntil(form::isFinishing);
        // RESULT_OK is what the ask screen sets after a successful submit.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Index 0 is the all page, which relies on the pager adding its fragments in page order.
        Fragment all = qa.getSupportFragmentManager().getFragments().get(0);
        ((PullToRefreshListView) all.getView().findViewById(R.id.id_ptr_lv)).setRefreshing();
        ListView allList = listOf(all.getView(), R.id.id_ptr_lv);
        // The refresh is complete once a row carries the new title.
        waitUntil(() -> rowWith(allList, q -> "助听器怎么申请？".equals(((QuestionEntity) q).getMsg_title())) >= 0);
        // Each tag is picked in turn from the popup.
        for (String tag : new String[]{"政策咨询", "辅具适配"}) {
            all.getView().findViewById(R.id.id_type_iv).performClick();
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tags.getHeight() > 0);
            ListView tagList = tags.getContentView().findViewById(R.id.id_stable_address_lv);
            assertEquals(4, tagList.getAdapter().getCount());
            // The position is found by the tag's name, so the order of tags in the popup does not
            // matter.
            tagList.performItemClick(null, rowWith(tagList, t -> tag.equals(((ArticalTagEntity) t).getName())), 0);
            // Both parts are needed. The first requires at least one row, so an empty list cannot
            // pass. The second requires that no row has another msg_type. Example: while the rows
            // still have types [policy, aids] and the tag is aids, the second rowWith returns 0,
            // so the wait goes on.
            waitUntil(() -> rowWith(allList, q -> true) >= 0 && rowWith(allList, q -> !tag.equals(((QuestionEntity) q).getMsg_type())) < 0);
        }

        ((ViewPager) qa.findViewById(R.id.id_content_vp)).setCurrentItem(1);
        // Settling lets the second page create its view before it is fetched.
        settle(100);
        // Index 1 is the page listing the user's own questions.
        Fragment mineQa = qa.getSupportFragmentManager().getFragments().get(1);
        ((PullToRefreshListView) mineQa.getView().findViewById(R.id.id_ptr_lv)).setRefreshing();
        ListView mineList = listOf(mineQa.getView(), R.id.id_ptr_lv);
        // The array carries the matching position out of the lambda for the click below.
        int[] row = {-1};
        waitUntil(() -> (row[0] = rowWith(mineList, q -> "助听器怎么申请？".equals(((QuestionEntity) q).getMsg_title()))) >= 0);
        mineList.performItemClick(null, row[0], 0);

        QuestionDetailActivity detail = next(QuestionDetailActivity.class);
        View answerBtn = detail.findViewById(R.id.id_answer_btn);
        // The answer button becoming visible is the sign that the detail has loaded.
        waitUntil(() -> answerBtn.getVisibility() == View.VISIBLE);
        assertEquals("想申请一台助听器", shown(detail.getWindow().getDecorView(), R.id.id_question_content_tv));
        answerBtn.performClick();
        // The popup is read without waiting, so the click must show it before it returns.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) dialog.getContentView().findViewById(R.id.id_answer_et)).setText("到区残联窗口申请");
        dialog.getContentView().findViewById(R.id.id_submit_btn).performClick();
        // The popup closing marks the submit as done before the toast is checked.
        waitUntil(() -> !dialog.isShowing());
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        ((PullToRefreshListView) detail.findViewById(R.id.id_answer_lv)).setRefreshing();
        ListView replies = listOf(detail.getWindow().getDecorView(), R.id.id_answer_lv);
        // Only reply items are compared; other item types in the list fail the instanceof check
        // and are skipped.
        waitUntil(() -> rowWith(replies, r -> r instanceof QuestionDetailEntity.ReListBean
                && "到区残联窗口申请".equals(((QuestionDetailEntity.ReListBean) r).getReply_content())) >= 0);
        assertEquals("1个回答", shown(detail.getWindow().getDecorView(), R.id.id_question_status_tv));

        // the search keyword screen hands back its keyword and closes
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        // The keyword is typed directly into a new input screen, outside the question flow.
        text(input, R.id.id_et, "助听器");
        input.findViewById(R.id.id_submit_btn).performClick();
        // Finishing is checked right after the click with no wait, so handing back the keyword
        // must happen synchronously.
        assertTrue(input.isFinishing());
        assertEquals("助听器", shadowOf(input).getResultIntent().getStringExtra(InputActivity.INTENT_DATA));
    }

    /**
     * A new main activity is built each time, which is why the feedback test calls this twice to
     * see reloaded points.
     */
    static MineFragment mineTab() {
        return (MineFragment) mainTab(R.id.tab_mine).getSupportFragmentManager().findFragmentByTag("tab" + TestActivity.TAB_MINE);
    }

    /**
     * Reads the subtitle inside the points cell; it holds only digits once the points have loaded.
     */
    static String points(MineFragment f) {
        return shown(f.getView().findViewById(R.id.id_points_ll), R.id.id_subtitle_tv);
    }

    @Test
    public void feedbackSent_isStoredAndCredited() {
        login(ZHANG);
        MineFragment f = mineTab();
        // The regex keeps waiting past any non-numeric placeholder, so parseInt below cannot fail.
        waitUntil(() -> points(f).matches("\\d+"));
        int before = Integer.parseInt(points(f));
        f.getView().findViewById(R.id.id_suggestion_ll).performClick();
        MoreRequestActivity feedback = next(MoreRequestActivity.class);
        text(feedback, R.id.et_feedback, "希望增加夜间服务 & 周末服务");
        feedback.findViewById(R.id.ll_sumit).performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("意见已上传", ShadowToast.getTextOfLatestToast());
        // A new tab is built so the points load again; the first fragment is not expected to
        // update.
        MineFragment again = mineTab();
        // Exactly two points are credited per feedback. For example, 85 before means "87" is
        // expected.
        waitUntil(() -> String.valueOf(before + 2).equals(points(again)));
    }

    @Test
    public void myAffairs_listsTheUsersApplications_andOpensTheForm() {
        login(ZHANG);
        TestActivity main = mainTab(R.id.tab_work);
        View work = main.getSupportFragmentManager().findFragmentByTag("tab" + TestActivity.TAB_WORK).getView();
        assertEquals("我的事务", shown(work, R.id.tv_top_title));
        GridView grid = work.findViewById(R.id.gv_yyhdj);
        // Grid position 1 opens the list screen whose title is checked next.
        grid.performItemClick(null, 1, 1);
        MyApplyActivity list = next(MyApplyActivity.class);
        assertEquals("求职登记单", shown(list.getWindow().getDecorView(), R.id.tv_top_title));
        ListView rows = listOf(list.getWindow().getDecorView(), R.id.order_list_view);
        // Row 1 is read below, so the wait needs two items.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // A null convertView makes the adapter build a new row, so its bound text can be read
        // without laying out the list.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("登记单号：1", shown(row, R.id.order_list_item_server_name));
        assertEquals("已处理", shown(row, R.id.order_state));
        // The click goes to the row view itself, not through the list's item click.
        row.performClick();
        ApplyDetailActivity form = next(ApplyDetailActivity.class);
        View v = form.getWindow().getDecorView();
        assertEquals("1", shown(v, R.id.order_id));
        assertEquals("待业", shown(v, R.id.work_state));
        assertEquals("3000-5000", shown(v, R.id.expect_salary));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_workState).getVisibility());
    }

    @Test
    public void coupons_showUnusedAndUsed() {
        login(ZHANG);
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        waitUntil(() -> "总计有未使用政府补贴券3张".equals(shown(v, R.id.tv_total)));
        ListView rows = listOf(v, R.id.order_list_view);
        assertEquals("当前数量：2", shown(rows.getAdapter().getView(1, null, rows), R.id.tv_index));
        // The top-right button switches the same screen to used coupons, so the total view and the
        // list are reused.
        a.findViewById(R.id.tv_top_right).performClick();
        waitUntil(() -> "总计有已使用政府补贴券1张".equals(shown(v, R.id.tv_total)));
        // The same list object is read again after the switch, now holding used coupons.
        assertEquals("订单号：2", shown(rows.getAdapter().getView(1, null, rows), R.id.order_id));
    }

    @Test
    public void cardPhoneLocation_reportsThenShowsTheLastPosition() {
        // A TestScheduler moves forward only when the test advances it.
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler gets this clock, so timers run on test time.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        try {
            login(ZHANG);
            MineFragment f = mineTab();
            f.getView().findViewById(R.id.id_location_ll).performClick();
            Intent[] map = new Intent[1];
            waitUntil(() -> {
                // Each poll moves the clock 30 virtual seconds forward, so scheduled work fires
                // without real waiting.
                clock.advanceTimeBy(30, TimeUnit.SECONDS);
                return (map[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
            });
            assertEquals(ShowBaiDuMapActivity.class.getName(), map[0].getComponent().getClassName());
            // The map screen receives the last position as a serialized LocationInfo under the key
            // "location".
            LocationInfo at = (LocationInfo) map[0].getSerializableExtra("location");
            assertEquals(31.2304, at.getLat(), 1e-9);
            assertEquals(121.4737, at.getLon(), 1e-9);
            assertEquals("示例区阳光路1号附近", at.getAddress());
        } finally {
            // Resetting in finally gives later tests the normal schedulers, even when an assertion
            // fails.
            RxJavaHooks.reset();
        }
    }

    /** The detail form shows the state its list row shows: posts (getMyApplyState) and aids adaptations. */
    @Test
    public void affairForms_showTheListedState() throws Exception {
        login(ZHANG);
        // The auth mark saved by login is needed for the direct request below.
        String auth = UserInfoUtil.getCurUserAuthMark(RuntimeEnvironment.getApplication());
        // Submits a job application over HTTP before opening any screen, so the posts list has a
        // row in the applied state.
        try (InputStream in = new URL("http://api.example/health/MyService/submitJobApply?authMark=" + auth
                + "&customerId=1&comefrom=3&cata_type=5&content_id=2&contact_phone=13800000001").openStream()) {
            // Reading the whole body makes sure the request has finished before the UI loads the
            // list.
            in.readAllBytes();
        }
        TestActivity main = mainTab(R.id.tab_work);
        // Position 1 of this grid opens the posts list.
        GridView sq = main.getSupportFragmentManager().findFragmentByTag("tab" + TestActivity.TAB_WORK).getView().findViewById(R.id.gv_sq);
        sq.performItemClick(null, 1, 1);
        MyApplyActivity posts = next(MyApplyActivity.class);
        ListView rows = listOf(posts.getWindow().getDecorView(), R.id.order_list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("已申请", shown(row, R.id.order_state));
        row.performClick();
        // The detail must repeat the state text shown in the row.
        View form = next(ApplyDetailActivity.class).getWindow().getDecorView();
        assertEquals("已申请", shown(form, R.id.order_state));
        assertEquals("示例通信服务有限公司", shown(form, R.id.company_name));

        // The affairs screen is built directly; position 2 of its grid opens the aids list.
        MyAffairsActivity_Cx affairs = Robolectric.buildActivity(MyAffairsActivity_Cx.class).setup().get();
        ((GridView) affairs.findViewById(R.id.gv_sq)).performItemClick(null, 2, 2);
        AidsApplyActivity aids = next(AidsApplyActivity.class);
        ListView aidRows = listOf(aids.getWindow().getDecorView(), R.id.order_list_view);
        waitUntil(() -> aidRows.getAdapter().getCount() == 2);
        View aid = aidRows.getAdapter().getView(1, null, aidRows);
        assertEquals("全额类适配", shown(aid, R.id.order_list_item_server_name));
        aid.performClick();
        View aidForm = next(ApplyDetailActivity.class).getWindow().getDecorView();
        assertEquals("已配发", shown(aidForm, R.id.order_state));
        assertEquals("全额类适配", shown(aidForm, R.id.tv_catid));
    }

    /** The coupon fragments bind every view their rows write to. */
    @Test
    public void couponFragments_drawTheirRows() {
        login(ZHANG);
        MyCouponActivity host = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        CouponUnUsedFragment unused = new CouponUnUsedFragment();
        CouponUsedFragment used = new CouponUsedFragment();
        // commitNow adds both fragments at once, so their views exist before listOf reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unused).add(android.R.id.content, used).commitNow();
        ListView u = listOf(unused.getView(), R.id.order_list_view), d = listOf(used.getView(), R.id.order_list_view);
        // Three unused and two used rows must load before row 1 of each is drawn.
        waitUntil(() -> u.getAdapter().getCount() == 3 && d.getAdapter().getCount() == 2);
        View ur = u.getAdapter().getView(1, null, u);
        assertEquals("使用期限：2024-01-01-2099-12-31", shown(ur, R.id.used_date));
        // An unused coupon with no fixed amount shows a per-use label instead of a price.
        assertEquals("按次", shown(ur, R.id.coupon_price));
        View dr = d.getAdapter().getView(1, null, d);
        assertEquals("20.00", shown(dr, R.id.coupon_price));
        assertEquals("满0.00使用", shown(dr, R.id.coupon_order_amount));
        // The symbol view next to the price is expected to be visible on a used coupon that has an
        // amount.
        assertEquals(View.VISIBLE, dr.findViewById(R.id.fuhao).getVisibility());
    }

    /** The main screen takes one fix from the location client; a phone without a card terminal gets the hotline hint. */
    @Test
    public void location_fixIsKept_andAPhoneWithoutTerminalIsTold() {
        // The property is set before login and the tab open, so the location fix picks up this
        // latitude.
        System.setProperty("stub.location.lat", "30.5");
        try {
            login(new String[]{"990101198505050022", "654321"});
            MineFragment f = mineTab();
            SunHomeApplication app = (SunHomeApplication) RuntimeEnvironment.getApplication();
            // Exact comparison works because 30.5 is exactly representable as a double after
            // parsing "30.5".
            waitUntil(() -> app.mLatitude == 30.5);
            f.getView().findViewById(R.id.id_location_ll).performClick();
            // This user has no card terminal, so clicking location shows a toast instead of
            // starting the map.
            waitUntil(() -> "您在平台未有卡片机登记，详细请联系热线55501234咨询".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Clearing in finally keeps the latitude from leaking into other tests.
            System.clearProperty("stub.location.lat");
        }
    }
}
