/*
 * Exercises the home screens. These are the news feed RecyclerView in TestActivity (its layout,
 * paging by keyword, channel reload and routing), the category tab's grids and poster, the
 * red-packet dialog that leads to the points mall, article sharing and event sign-up, and the
 * older HomeActivity_Cx's message list and kick-off handling. Login here goes through
 * LoginWithPasswordActivity's own UI. Screens that were launched are checked through intents taken
 * from the shadow's queue, and where their content matters they are rebuilt from that intent.
 * Expected values are sometimes fetched from the server directly with get.
 */
package com.calbetor.sunhome.jdcl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.anthony.rvhelper.adapter.MultiItemTypeAdapter;
import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.DetailRich2TextActivity;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.HomeActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.ItemListActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.KangFuHuYangActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.entity.NewsItem;
import com.yuntongxun.ecdemo.common.dialog.ECAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** News feed, category home, points mall and article detail against the stand-in server. */
public class HomeTest extends AppTestBase {

    private static TestActivity main() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static void login() {
        // Fills in the identity number and password and clicks login. The screen finishing is
        // taken as the sign that the login result has been stored.
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_user)).setText("990101198001010011");
        ((TextView) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (NewsItem n : ((MultiItemTypeAdapter<NewsItem>) rv.getAdapter()).getDatas()) l.add(n.getTitle());
        return l;
    }

    private static void tap(RecyclerView rv, String title) {
        int at = titles(rv).indexOf(title);
        // Scrolling first and settling lets the target item be laid out and bound.
        // findViewHolderForAdapterPosition finds only bound holders.
        rv.scrollToPosition(at);
        settle(50);
        rv.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    private static Intent next(Activity a) {
        // Unlike the other next helpers, this returns the raw intent without checking its class
        // and consumes it from the queue.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void newsFeedPagesByKeywordAndRoutes() {
        TestActivity a = main();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The first page of the feed holds exactly 10 items.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        settle(50);
        // The slider fills the row, four topics share one.
        assertEquals(rv.getWidth(), rv.getLayoutManager().findViewByPosition(0).getWidth());
        assertEquals(rv.getWidth() / 4.0, rv.getLayoutManager().findViewByPosition(1).getWidth(), 2);

        tap(rv, "康复");
        Intent it = next(a);
        assertEquals(KangFuHuYangActivity.class.getName(), it.getComponent().getClassName());
        // The topic passes pid 16 to KangFuHuYangActivity, the same value the category grid passes
        // below.
        assertEquals(16, it.getIntExtra("pid", 0));

        // Scrolling to the end loads page 2 of the same keyword.
        rv.scrollBy(0, 100000);
        // Ten items from page 1 plus six from page 2 give 16.
        waitUntil(() -> titles(rv).size() == 16);
        assertTrue(titles(rv).contains("助残志愿者招募"));
        assertFalse(titles(rv).contains("居家康复训练小课堂"));

        // A channel reloads the feed with its title as keyword.
        tap(rv, "康复知识");
        waitUntil(() -> titles(rv).size() == 3);
        // The channel entry stays first in the reloaded feed, followed by its two articles.
        assertEquals(Arrays.asList("康复知识", "康复补贴申领开始", "居家康复训练小课堂"), titles(rv));

        tap(rv, "居家康复训练小课堂");
        it = next(a);
        assertEquals(DetailRichTextActivity.class.getName(), it.getComponent().getClassName());
        // Articles open DetailRichTextActivity with their page address in the "outurl" extra.
        assertEquals("http://news.example/agedservice/news/detail.html?id=22", it.getStringExtra("outurl"));
    }

    @Test
    public void categoryHomeShowsGridAndPolicyNews() throws Exception {
        TestActivity a = main();
        a.findViewById(R.id.tab_home).performClick();
        // Switches to the category tab and lets its views lay out before reading the grids.
        settle(50);
        GridView grid = a.findViewById(R.id.gvCases), policy = a.findViewById(R.id.gvPolicy);
        waitUntil(() -> grid.getAdapter() != null && policy.getAdapter() != null);
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(3, policy.getAdapter().getCount());

        // Finds the grid cell by rendering each one in turn. The loop has no bound, so a missing
        // label ends in an exception from the adapter rather than an assertion.
        int at = 0;
        while (!"康复养护".equals(((TextView) grid.getAdapter().getView(at, null, grid).findViewById(R.id.id_name_tv)).getText().toString())) at++;
        grid.performItemClick(null, at, 0);
        Intent it = next(a);
        assertEquals(KangFuHuYangActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(16, it.getIntExtra("pid", 0));

        policy.performItemClick(null, 0, 0);
        it = next(a);
        assertEquals(DetailRichTextActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("关于提高困难残疾人生活补贴标准的通知", it.getStringExtra("title"));
        // Rebuilds the detail screen from the intent to learn which URL it loads, then fetches
        // that URL to check the page content.
        DetailRichTextActivity policyNews = Robolectric.buildActivity(DetailRichTextActivity.class, it).setup().get();
        String page = shadowOf((WebView) policyNews.findViewById(R.id.wvDetail)).getLastLoadedUrl();
        assertTrue(get(page).contains("<p>自下月起，困难残疾人生活补贴标准提高。</p>"));

        // A poster dials the service line.
        ViewPager posters = (ViewPager) ((ViewGroup) a.getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
        // The poster pager gets its children only after its content has loaded.
        waitUntil(() -> posters.getChildCount() > 0);
        posters.getChildAt(0).performClick();
        it = next(a);
        assertEquals(Intent.ACTION_DIAL, it.getAction());
        assertEquals("tel:55501234", it.getDataString());
    }

    @Test
    public void redPacketOpensPointsMallWithCredits() throws Exception {
        // Login comes first so that the credits query and the mall link both refer to user 1.
        login();
        // Pulls the credits digits out of the raw reply with a regex rather than parsing the JSON.
        String credits = get("http://api.example/health/MyService/queryCredits?customerId=1").replaceAll(".*\"credits\":\"(\\d+)\".*", "$1");
        TestActivity a = main();
        // Advances the main looper's clock by 1300 ms so that delayed tasks run; afterwards the
        // fragment tagged "Dialog" must exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Dialog");
        d.getView().findViewById(R.id.iv_ad).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so next can still take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent it = next(a);
        assertEquals("兑吧", it.getStringExtra("title"));
        // The trailing "&" makes the credits value match exactly. A larger number that merely
        // starts with the same digits would not match.
        assertTrue(it.getStringExtra("outurl"), it.getStringExtra("outurl").contains("uid=1&credits=" + credits + "&"));

        DetailRichTextActivity mall = Robolectric.buildActivity(DetailRichTextActivity.class, it).setup().get();
        assertEquals(it.getStringExtra("outurl"), shadowOf((WebView) mall.findViewById(R.id.wvDetail)).getLastLoadedUrl());
    }

    @Test
    public void articleSharesItsIdAndEventSignsUp() throws Exception {
        // As the mine and about screens open it: the id as text.
        Intent in = new Intent().putExtra("id", "1").putExtra("title", "平台介绍").putExtra("detail", "<p>介绍</p>")
                .putExtra("outurl", "");
        // setClass makes the intent explicit, so the activity can be built from it.
        DetailRichTextActivity a = Robolectric.buildActivity(DetailRichTextActivity.class,
                in.setClass(RuntimeEnvironment.getApplication(), DetailRichTextActivity.class)).setup().get();
        // With an empty outurl, the "detail" HTML is what the WebView loads, through
        // loadDataWithBaseURL.
        assertEquals("<p>介绍</p>", shadowOf((WebView) a.findViewById(R.id.wvDetail)).getLastLoadDataWithBaseURL().data);
        a.findViewById(R.id.ll_refresh).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The share action starts an intent that wraps the real share intent as EXTRA_INTENT.
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        // The "&" after the id keeps an id such as 10 from matching 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("artId=1&"));

        // A picture entry of a section list opens as the picture.
        SunHomeApplication app = (SunHomeApplication) RuntimeEnvironment.getApplication();
        // ItemListActivity_Cx takes its section from the shared app.orderInfo, not from its
        // intent, so the state is set before the screen is built.
        app.orderInfo.setServiceTypeId(158);
        app.orderInfo.setServiceTypeName("意外险宣传");
        ItemListActivity_Cx list = Robolectric.buildActivity(ItemListActivity_Cx.class).setup().get();
        ListView rows = list.findViewById(R.id.lvApplay);
        waitUntil(() -> rows.getAdapter() != null);
        rows.performItemClick(null, 0, 0);
        DetailRichTextActivity pic = Robolectric.buildActivity(DetailRichTextActivity.class, next(list)).setup().get();
        assertEquals("http://web.example/agedservice/img/a1581.png", shadowOf((WebView) pic.findViewById(R.id.wvDetail)).getLastLoadedUrl());

        login();
        DetailRich2TextActivity e = Robolectric.buildActivity(DetailRich2TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailRich2TextActivity.class).putExtra("item_id", 182)).setup().get();
        TextView sign = e.findViewById(R.id.id_parcitipate_btn2);
        // The sign-up button is enabled only after the event has loaded.
        waitUntil(sign::isEnabled);
        assertEquals("无障碍文化讲座", ((TextView) e.findViewById(R.id.tv_mtitle)).getText().toString());
        sign.performClick();
        waitUntil(() -> "您已报名".equals(sign.getText().toString()));
        // The server's apply query for the event is checked directly, not just the button text.
        assertTrue(get("http://api.example/health/MyService/queryEventApply?cust_id=1&event_id=1821").contains("\"ret\":-1"));
    }

    @Test
    public void olderHomeStartsLoggedOutWithNoMessages() {
        SunHomeApplication app = (SunHomeApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity_Cx.class).setup();
        // msgList stays null until the older home has loaded its messages; when nobody is logged
        // in the loaded list is empty.
        waitUntil(() -> app.msgList != null);
        assertTrue(app.msgList.isEmpty());
    }

    /** Signed in elsewhere: the older home answers the kick-off once, even after a login broadcast, and lets go when destroyed. */
    @Test
    public void olderHomeShowsTheKickOffOnce() {
        login();
        org.robolectric.android.controller.ActivityController<HomeActivity_Cx> home = Robolectric.buildActivity(HomeActivity_Cx.class).setup();
        // The login broadcast is sent before the kick-off so the test can show it does not lead to
        // a second dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("z.z.login"));
        settle(100);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF").putExtra("kickoffText", "已在其他设备登录"));
        settle(100);
        // Exactly one ECAlertDialog has been shown, counted among every dialog shown during the
        // test.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ECAlertDialog).count());
        home.destroy();
        // After destroy, no receiver for the login action remains registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("z.z.login")).isEmpty());
    }
}
