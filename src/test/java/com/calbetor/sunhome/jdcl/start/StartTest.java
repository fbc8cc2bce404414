/*
 * Robolectric tests that start the app from the launcher through the splash to TestActivity, then
 * check the tab fragments, the unread badge after password and SMS-code login, message rows
 * opening detail screens, opened push broadcasts routing by news_type, and the empty affairs list.
 * startFromLauncher, login and nextStarted are the shared steps. Tests log in by filling in and
 * clicking the real login screen, and poll with waitUntil wherever the app loads asynchronously.
 * They read static state on TestActivity and SunHomeApplication (testActivity, refreshMsg,
 * msgList) and depend on the stub server's fixed messages, users and SMS codes.
 */
package com.calbetor.sunhome.jdcl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.JobDetailAndApplyActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithIdentifyActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MessageListActivity;
import com.calbetor.sunhome.jdcl.activity.MsgDetailActivity;
import com.calbetor.sunhome.jdcl.activity.MyApplyActivity;
import com.calbetor.sunhome.jdcl.activity.SplashActivity;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.fragment.MessageFragment2;
import com.calbetor.sunhome.jdcl.fragment.mainpage.fragment.NewsListFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.views.BadgeView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Start, main screen tabs and badge, the message tabs and the opened push. */
public class StartTest extends AppTestBase {

    /** Launcher → splash fade → the main screen it starts (as the app does, from the launcher intent). */
    static ActivityController<TestActivity> startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so the splash posts its delayed work here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs main-looper tasks due within 2.5 s; the splash must have finished by then or the
        // next assert fails.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // Read from the splash's own shadow, so only starts made by the splash count; a null here
        // throws on getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity so tests can pause and resume the
        // main screen.
        return Robolectric.buildActivity(TestActivity.class, next).setup();
    }

    /**
     * Logs in through the password screen itself and returns only once that screen finishes, which
     * the tests take as a successful login.
     */
    static void login(String idNumber, String password) {
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_user)).setText(idNumber);
        ((TextView) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
    }

    /**
     * Reads the next start recorded for the application as a whole, polling because the start may
     * follow asynchronous work; each read removes that intent, so a second call sees the following
     * start.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the intent it found, as a lambda can only
        // capture effectively final locals.
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    private static Fragment tab(TestActivity a, int index) {
        // Tab fragments are tagged "tab" plus the index, so TAB_MSG is found under "tab" +
        // TAB_MSG; null when no fragment has that tag.
        return a.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /**
     * Builds each row fresh from the adapter (no convertView) and matches msg_title exactly. The
     * row is not attached to the list, so performClick on it runs only a click listener set on the
     * row itself, never the ListView's item click listener.
     */
    private static View rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.msg_title);
            if (title != null && text.equals(title.getText().toString())) return row;
        }
        // Fails the test when no row matches, unlike item, which returns null.
        throw new AssertionError("no row " + text);
    }

    /**
     * The badge is taken as the second child of the tab_msg view's parent, so this is null until a
     * view sits next to the tab.
     */
    private static View badge(TestActivity a) {
        ViewGroup box = (ViewGroup) a.findViewById(R.id.tab_msg).getParent();
        return box.getChildCount() > 1 ? box.getChildAt(1) : null;
    }

    @Test
    public void startShowsTabsAndLoginRefreshesUnreadBadge() {
        ActivityController<TestActivity> c = startFromLauncher();
        TestActivity main = c.get();
        // The started screen has stored itself in the static testActivity field.
        assertSame(main, SunHomeApplication.testActivity);
        assertTrue(tab(main, TestActivity.TAB_NEWS) instanceof NewsListFragment);
        assertTrue(tab(main, TestActivity.TAB_NEWS).isVisible());

        // Switching tabs hides the news fragment and leaves it in place, as the next asserts
        // check.
        main.findViewById(R.id.tab_msg).performClick();
        settle(300);
        assertTrue(tab(main, TestActivity.TAB_MSG) instanceof MessageFragment2);
        assertTrue(tab(main, TestActivity.TAB_NEWS).isHidden());
        assertFalse(tab(main, TestActivity.TAB_MSG).isHidden());

        // Pausing first matches leaving the main screen for the login screen, so the resume below
        // is what picks up the login.
        c.pause();
        login("990101198505050022", "654321");
        // Login sets the static refreshMsg flag; on resume the main screen reloads app.msgList and
        // clears the flag, which is what the wait below checks.
        assertTrue(TestActivity.refreshMsg);
        c.resume();
        SunHomeApplication app = (SunHomeApplication) main.getApplication();
        waitUntil(() -> !TestActivity.refreshMsg && app.msgList != null);
        // The badge text must equal the unread count worked out from the loaded list, e.g. 3
        // unread messages give "3".
        int unread = TestActivity.getUnreadMsgCount(app.msgList);
        assertTrue(unread > 0);
        View badge = badge(main);
        assertNotNull(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread), ((TextView) badge).getText().toString());
    }

    @Test
    public void messageTabMarksReadAndOpensText() {
        // Logged in before launch, so the main screen starts with a signed-in user.
        login("990101198001010011", "123456");
        TestActivity main = startFromLauncher().get();
        main.findViewById(R.id.tab_msg).performClick();
        settle(300);
        ListView list = listOf(tab(main, TestActivity.TAB_MSG));
        // Waits until the stub server's messages are in the adapter; the policy message is one of
        // them.
        waitUntil(() -> list.getAdapter() != null && item(list, "政策解读：康复补贴申领") != null);
        String title = "欢迎使用阳光助残服务";
        rowWithText(list, title).performClick();
        // The row click starts MsgDetailActivity carrying that message's content.
        Intent it = nextStarted();
        assertEquals(MsgDetailActivity.class.getName(), it.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, it).setup().get();
        assertEquals("您可以在这里预约服务、申请辅具、查看政策。",
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // the server stored it as read: the list reloaded on the next resume shows it so
        main.findViewById(R.id.tab_news).performClick();
        main.findViewById(R.id.tab_msg).performClick();
        // Polled because the reload is asynchronous; item reads the adapter afresh on each check.
        waitUntil(() -> "1".equals(item(list, title).read_flag));
    }

    @Test
    public void openedPushRoutesToTextAndArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Each broadcast mimics an opened JPush notification; the extra JSON's news_type picks the
        // screen: 0 opens MsgDetailActivity with content, 1 the job screen with art_id as id, 2
        // the rich-text article.
        app.sendBroadcast(push("{\"news_type\":0,\"content\":\"停水通知\"}"));
        Intent it = nextStarted();
        assertEquals(MsgDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("停水通知", it.getStringExtra("content"));

        app.sendBroadcast(push("{\"news_type\":1,\"art_id\":\"2\"}"));
        it = nextStarted();
        assertEquals(JobDetailAndApplyActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("2", it.getStringExtra("id"));
        // Kept so the job screen can be built from it below with a different id.
        Intent jobPush = it;

        app.sendBroadcast(push("{\"news_type\":2,\"art_id\":\"142\"}"));
        it = nextStarted();
        assertEquals(DetailRichTextActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getStringExtra("detail").contains("康复训练补贴"));

        // a signed-in submit when the pushed job could not be loaded sends nothing
        login("990101198001010011", "123456");
        // putExtra replaces id 2 with 999; the wait for the 数据错误 toast confirms the load failed
        // before the submit is tried.
        JobDetailAndApplyActivity job = Robolectric.buildActivity(JobDetailAndApplyActivity.class, jobPush.putExtra("id", "999")).setup().get();
        waitUntil(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        job.findViewById(R.id.btnSubmit).performClick();
        // Still not finishing after the click shows the submit went nowhere.
        assertFalse(job.isFinishing());
    }

    /** MessageFragment (提醒 tab) opens a job with the job itself, and an article by the same istype codes as the push. */
    @Test
    public void remindTabPassesJobAndUsesArticleTypes() {
        login("990101198001010011", "123456");
        TestActivity main = startFromLauncher().get();
        SunHomeApplication app = (SunHomeApplication) main.getApplication();
        // msgList fills asynchronously after launch, and the remind tab lists exactly those
        // entries, as the count check shows.
        waitUntil(() -> app.msgList != null);
        main.findViewById(R.id.tab_remind).performClick();
        settle(300);
        ListView list = (ListView) tab(main, TestActivity.TAB_REMIND).getView().findViewById(R.id.message_list_view);
        assertEquals(app.msgList.size(), list.getAdapter().getCount());

        rowWithText(list, "新岗位推荐：数据录入员").performClick();
        Intent it = nextStarted();
        assertEquals(JobDetailAndApplyActivity.class.getName(), it.getComponent().getClassName());
        // A job message hands over the job object itself as the parcelable data extra, so its name
        // is checked, not an id.
        JobInfoData job = it.getParcelableExtra("data");
        assertEquals("数据录入员", job.name);

        rowWithText(list, "政策解读：康复补贴申领").performClick();
        it = nextStarted();
        assertEquals(DetailRichTextActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getStringExtra("detail").contains("康复训练补贴"));
    }

    /** Logged out (as logout leaves the stored user), the next resume drops the messages and hides the badge. */
    @Test
    public void loggedOutResumeClearsMessagesAndBadge() {
        login("990101198505050022", "654321");
        ActivityController<TestActivity> c = startFromLauncher();
        SunHomeApplication app = (SunHomeApplication) c.get().getApplication();
        // Waits for both the messages and a badge view, so the resume below has something to
        // clear.
        waitUntil(() -> app.msgList != null && badge(c.get()) != null);
        c.pause();
        // Clears the stored user while paused; the resume must drop msgList and hide the badge at
        // once, since the asserts follow without waiting.
        UserInfoUtil.clearAll(app);
        c.resume();
        assertNull(app.msgList);
        assertEquals(View.GONE, badge(c.get()).getVisibility());
    }

    /** 点击登陆 → 短信验证码登录: on return the main screen reloads the messages and the badge as after a password login. */
    @Test
    public void codeLoginRefreshesUnreadBadge() {
        ActivityController<TestActivity> c = startFromLauncher();
        c.pause();
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        a.findViewById(R.id.tv_login_with_identify).performClick();
        // The SMS-code screen is started for a result; Robolectric records the start instead of
        // running it.
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        LoginWithIdentifyActivity b = Robolectric.buildActivity(LoginWithIdentifyActivity.class, next.intent).setup().get();
        String id = "990101198505050022";
        ((TextView) b.findViewById(R.id.et_phone)).setText(id);
        b.findViewById(R.id.bt_identify).performClick();
        // The stub server keeps the code it sent for this number, which the test reads back in
        // place of an SMS.
        waitUntil(() -> StubServer.lastSmsCode(id) != null);
        ((TextView) b.findViewById(R.id.et_identify)).setText(StubServer.lastSmsCode(id));
        b.findViewById(R.id.bt_login_with_identify).performClick();
        waitUntil(b::isFinishing);
        // Delivers the code screen's result to the password screen under request code 101, as
        // Android would on return; only then is the main screen resumed.
        shadowOf(a).receiveResult(next.intent, 101, shadowOf(b).getResultIntent());
        c.resume();
        // Passes once the badge is a BadgeView and visible, i.e. the reload also ran for the
        // code-login user.
        waitUntil(() -> badge(c.get()) instanceof BadgeView && badge(c.get()).getVisibility() == View.VISIBLE);
    }

    /** The older message list (消息提醒) opens an article by the same istype codes as the other lists. */
    @Test
    public void olderMessageListOpensArticleAsText() {
        login("990101198001010011", "123456");
        SunHomeApplication app = (SunHomeApplication) startFromLauncher().get().getApplication();
        // Waits for msgList before opening the older list, which is then searched with no wait of
        // its own.
        waitUntil(() -> app.msgList != null);
        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        rowWithText((ListView) m.findViewById(R.id.message_list_view), "政策解读：康复补贴申领").performClick();
        Intent it = nextStarted();
        assertEquals(DetailRichTextActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getStringExtra("detail").contains("康复训练补贴"));
    }

    /** The selected tab looks unlike the others; 事务 → 培训申请单 with none says so and shows no top-bar 取消. */
    @Test
    public void selectedTabStandsOutAndEmptyAffairsSaySo() {
        login("990101198001010011", "123456");
        TestActivity main = startFromLauncher().get();
        TextView work = main.findViewById(R.id.tab_work);
        // Records tab_work's text colour and the colour of its current background drawable before
        // the click; the cast fails if that drawable is not a ColorDrawable.
        int[] off = {work.getCurrentTextColor(), ((ColorDrawable) work.getBackground().getCurrent()).getColor()};
        work.performClick();
        settle(300);
        assertNotEquals(off[0], work.getCurrentTextColor());
        assertNotEquals(off[1], ((ColorDrawable) work.getBackground().getCurrent()).getColor());
        ((GridView) tab(main, TestActivity.TAB_WORK).getView().findViewById(R.id.gv_sq)).performItemClick(null, 0, 0);
        MyApplyActivity list = Robolectric.buildActivity(MyApplyActivity.class, nextStarted()).setup().get();
        TextView empty = list.findViewById(R.id.id_empty_tv);
        // Waits until the empty text appears, i.e. the list request came back with nothing.
        waitUntil(empty::isShown);
        assertEquals("暂无数据", empty.getText().toString());
        // The top-bar action container must stay GONE while the list is empty.
        assertEquals(View.GONE, list.findViewById(R.id.ll_refresh).getVisibility());
    }

    /**
     * Matches the adapter's MessageEntity items by title and returns null when none matches, so it
     * can be polled inside waitUntil.
     */
    private static MessageEntity item(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof MessageEntity && title.equals(((MessageEntity) m).title)) return (MessageEntity) m;
        }
        return null;
    }

    private static ListView listOf(Fragment f) {
        View v = f.getView().findViewById(R.id.id_lv);
        // id_lv is a PullToRefreshListView; the ListView inside it holds the adapter.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
    }

    /**
     * Builds an opened-notification broadcast with the alert and extra keys JPushInterface names
     * EXTRA_ALERT and EXTRA_EXTRA, carrying the given JSON.
     */
    private static Intent push(String extraJson) {
        Intent i = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Setting the package restricts delivery to this app's receivers.
        i.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra("cn.jpush.android.ALERT", "通知");
        i.putExtra("cn.jpush.android.EXTRA", extraJson);
        return i;
    }
}
