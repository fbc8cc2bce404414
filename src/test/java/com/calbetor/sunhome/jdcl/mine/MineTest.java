/*
 * Robolectric tests cover the mine tab for three users: points and avatar upload, profile editing,
 * the address book, credit history, settings with update download, and the behaviour of a
 * logged-out tab. Screens are reached by taking started intents with next and building them with
 * open. Results go back to the caller through returnTo, because Robolectric does not pass a
 * finished child's result to a separately built parent. For-result children are read from the
 * caller's for-result queue, and plain starts from the application's queue. Tests that set system
 * properties clear them in finally blocks.
 */
package com.calbetor.sunhome.jdcl.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.AddAddressActivity;
import com.calbetor.sunhome.jdcl.activity.CreditsHistoryActivity;
import com.calbetor.sunhome.jdcl.activity.CustomerAddressActivity;
import com.calbetor.sunhome.jdcl.activity.EditMyInfoActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MoreSettingActivity;
import com.calbetor.sunhome.jdcl.activity.MyProfileActivity;
import com.calbetor.sunhome.jdcl.activity.MyProfileActivityCx;
import com.calbetor.sunhome.jdcl.activity.MyScore;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.activity.UserProtocolActivity;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.fragment.MineFragment;
import com.calbetor.sunhome.jdcl.map.CustomerLocationActivity;
import com.calbetor.sunhome.jdcl.service.UpdateService;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.iwf.photopicker.PhotoPicker;

/** The mine tab and the screens it opens, against the stand-in server. */
public class MineTest extends AppTestBase {
    /**
     * Each pair is a user id and a password; the tests rely on each user's own data, such as LI
     * having exactly one address.
     */
    private static final String[] ZHANG = {"990101198001010011", "123456"}, WANG = {"990101199003030033", "111111"},
            LI = {"990101198505050022", "654321"};

    /**
     * Returns only after the login activity is finishing, so later screens run as the logged-in
     * user.
     */
    private static void login(String[] user) {
        LoginWithPasswordActivity a = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        text(a, R.id.et_user, user[0]);
        text(a, R.id.et_password, user[1]);
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
    }

    private static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen with its 我的 tab shown. */
    private static MineFragment mineTab() {
        // A new main activity each time, so the tab loads the current user's data again.
        TestActivity main = Robolectric.buildActivity(TestActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        settle(100);
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + TestActivity.TAB_MINE);
    }

    /**
     * The cells reuse the same subtitle id, so the search is scoped to the cell's view first.
     */
    private static TextView cellSubtitle(MineFragment f, int cell) {
        return f.getView().findViewById(cell).findViewById(R.id.id_subtitle_tv);
    }

    /**
     * Waits until the app has started an activity; the returned intent is removed from the queue.
     */
    private static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * Drops started intents until one names cls. Example: with the queue [profile, score] and cls
     * set to the score screen, the profile intent is discarded and the score intent is returned.
     */
    private static Intent next(Class<?> cls) {
        Intent it;
        while (!cls.getName().equals((it = next()).getComponent().getClassName())) ;
        return it;
    }

    /**
     * Checks the class before building, so a wrong screen fails here rather than in a later cast.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent it) {
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /**
     * Waits for the child to finish, then delivers its code and data to the caller's
     * onActivityResult. Robolectric matches the request code by the recorded request intent.
     */
    private static void returnTo(Activity caller, IntentForResult it, Activity child) {
        waitUntil(child::isFinishing);
        shadowOf(caller).receiveResult(it.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Every item must be a CustomerAddress, or the cast throws. Returns the first position whose
     * receiver name equals name, or -1.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((CustomerAddress) list.getAdapter().getItem(i)).getReceiverName())) return i;
        return -1;
    }

    @Test
    public void mineTab_showsUserAndUploadsAvatar() throws Exception {
        login(ZHANG);
        MineFragment f = mineTab();
        TextView points = cellSubtitle(f, R.id.id_points_ll);
        // Waiting on the points text makes sure the user's data has loaded before the name is
        // checked.
        waitUntil(() -> "85".equals(points.getText().toString()));
        assertEquals("张明", ((TextView) f.getView().findViewById(R.id.id_name_tv)).getText().toString());

        f.getView().findViewById(R.id.id_avatar_iv).performClick();
        Activity main = f.getActivity();
        // The avatar picker is started for a result from the host activity, not from the
        // fragment's own queue.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", pick.intent.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".png");
        // Four known bytes let the uploaded file be compared after it is fetched back.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // Hands the file path back as if the picker had returned it, which starts the upload.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = UserInfoUtil.getCurUseAvatar(main);
        assertTrue(avatar, avatar.startsWith("http://web.example/agedservice/upload/"));
        // Fetching the stored URL and comparing bytes shows that the upload kept the content.
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue(Arrays.equals(new byte[]{1, 2, 3, 4}, in.readAllBytes()));
        }
    }

    @Test
    public void profile_editIsStoredAndShownAgain() {
        login(WANG);
        MineFragment f = mineTab();
        f.getView().findViewById(R.id.id_user_info_ll).performClick();
        MyProfileActivity p = open(MyProfileActivity.class, next());
        waitUntil(() -> "王军".equals(shown(p, R.id.et_guarder)));
        assertEquals("王强", shown(p, R.id.tv_name));
        assertEquals("听力|一级", shown(p, R.id.tv_disability_rating));

        // Clicking the guarder field opens the editor for a result.
        p.findViewById(R.id.et_guarder).performClick();
        IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
        EditMyInfoActivity e = open(EditMyInfoActivity.class, edit.intent);
        assertEquals("13800000003", shown(e, R.id.tv_phone));
        text(e, R.id.et_guarder, "王小军");
        // Clicking ll_refresh submits the edit; returnTo then waits for the editor to finish.
        e.findViewById(R.id.ll_refresh).performClick();
        returnTo(p, edit, e);
        // The code is checked after returnTo, once the editor has finished and set it.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        waitUntil(() -> "王小军".equals(shown(p, R.id.et_guarder)));
        // a second editor starts from the stored values
        p.findViewById(R.id.et_guarder).performClick();
        // A new editor built from the profile's next request must show the saved value, not the
        // original one.
        EditMyInfoActivity again = open(EditMyInfoActivity.class, shadowOf(p).getNextStartedActivityForResult().intent);
        assertEquals("王小军", shown(again, R.id.et_guarder));
    }

    @Test
    public void addresses_addEditDelete() {
        login(ZHANG);
        MineFragment f = mineTab();
        f.getView().findViewById(R.id.id_service_loc_ll).performClick();
        Intent listIt = next();
        // ACTION_MANAGE puts the list in edit mode; without an action, a click returns the address
        // instead.
        assertEquals(CustomerAddressActivity.ACTION_MANAGE, listIt.getAction());
        CustomerAddressActivity list = open(CustomerAddressActivity.class, listIt);
        ListView lv = list.findViewById(R.id.id_lv);
        // The user starts with two addresses, and the delete step expects the count to be back at
        // two.
        waitUntil(() -> lv.getAdapter().getCount() == 2);

        // add, with the community picked on the map screen
        list.findViewById(R.id.ll_refresh).performClick();
        IntentForResult addIt = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity add = open(AddAddressActivity.class, addIt.intent);
        add.findViewById(R.id.ll_inputAddress).performClick();
        IntentForResult mapIt = shadowOf(add).getNextStartedActivityForResult();
        CustomerLocationActivity map = open(CustomerLocationActivity.class, mapIt.intent);
        TextView kw = map.findViewById(R.id.et_address);
        // Each keyword is typed into a focused field, as a user would type it.
        kw.requestFocus();
        kw.setText("阳光小区");
        ListView found = map.findViewById(R.id.ll_addresses);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // a later search that finds nothing (blank keyword) leaves no rows to pick
        kw.requestFocus();
        kw.setText("  ");
        // A keyword of only spaces is expected to clear the results.
        waitUntil(() -> found.getAdapter().getCount() == 0);
        kw.requestFocus();
        kw.setText("阳光小区");
        waitUntil(() -> found.getAdapter().getCount() == 1);
        // Searching again and picking again replaces the earlier selection before the map screen
        // is confirmed.
        found.performItemClick(null, 0, 0);
        map.findViewById(R.id.bt_addresssearch).performClick();
        // The map's result must reach the add screen before the community text can be checked.
        returnTo(add, mapIt, map);
        assertEquals("阳光小区-上海市", shown(add, R.id.tv_community));
        text(add, R.id.et_customer_name, "赵六");
        text(add, R.id.et_customer_phone, "13900000006");
        text(add, R.id.et_addressdetail, "5号楼");
        add.findViewById(R.id.bt_addAddress).performClick();
        returnTo(list, addIt, add);
        // 25 is the code the add screen returns after adding; 27 is returned after deleting.
        assertEquals(25, shadowOf(add).getResultCode());
        waitUntil(() -> rowOf(lv, "赵六") >= 0);
        CustomerAddress added = (CustomerAddress) lv.getAdapter().getItem(rowOf(lv, "赵六"));
        assertEquals("5号楼", added.getDetailAddress());
        // The latitude comes from the place picked on the map and is saved with the address.
        assertEquals(31.250609, added.getLat(), 1e-6);

        // edit it through the row's 编辑
        lv.getAdapter().getView(rowOf(lv, "赵六"), null, lv).findViewById(R.id.tv_edit).performClick();
        IntentForResult editIt = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity edit = open(AddAddressActivity.class, editIt.intent);
        assertEquals("5号楼", shown(edit, R.id.et_addressdetail));
        text(edit, R.id.et_addressdetail, "6号楼");
        // a name with a space and Latin letters is a valid name
        text(edit, R.id.et_customer_name, "Pam Zhao");
        edit.findViewById(R.id.bt_modify_address).performClick();
        returnTo(list, editIt, edit);
        waitUntil(() -> rowOf(lv, "Pam Zhao") >= 0 && "6号楼".equals(((CustomerAddress) lv.getAdapter().getItem(rowOf(lv, "Pam Zhao"))).getDetailAddress()));
        // Editing other fields keeps the saved latitude.
        assertEquals(31.250609, ((CustomerAddress) lv.getAdapter().getItem(rowOf(lv, "Pam Zhao"))).getLat(), 1e-6);

        // delete it
        lv.performItemClick(null, rowOf(lv, "Pam Zhao"), 0);
        IntentForResult delIt = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity del = open(AddAddressActivity.class, delIt.intent);
        del.findViewById(R.id.bt_del_address).performClick();
        returnTo(list, delIt, del);
        assertEquals(27, shadowOf(del).getResultCode());
        // Both conditions are needed: the count returns to two and the deleted name is gone.
        waitUntil(() -> lv.getAdapter().getCount() == 2 && rowOf(lv, "Pam Zhao") < 0);
    }

    @Test
    public void creditsHistoryAndScore() {
        login(ZHANG);
        MineFragment f = mineTab();
        f.getView().findViewById(R.id.id_points_ll).performClick();
        CreditsHistoryActivity h = open(CreditsHistoryActivity.class, next());
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) h.findViewById(R.id.id_lv)).getRefreshableView();
        // getAdapter is null until the list is filled, so that check comes first.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        // The last three rows are read. The third from the end starts the history at a total of
        // 100, and the last ends at the current 85 shown on the tab.
        View first = lv.getAdapter().getView(lv.getAdapter().getCount() - 3, null, lv);
        assertEquals("分值变化：100", ((TextView) first.findViewById(R.id.id_value_tv)).getText().toString());
        assertEquals("变化后总分：100", ((TextView) first.findViewById(R.id.id_total_tv)).getText().toString());
        View last = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("变化后总分：85", ((TextView) last.findViewById(R.id.id_total_tv)).getText().toString());

        MyProfileActivityCx cx = Robolectric.buildActivity(MyProfileActivityCx.class).setup().get();
        cx.findViewById(R.id.ll_score).performClick();
        // next(Class) skips any other intents the profile screen starts on its way to the score
        // screen.
        MyScore s = open(MyScore.class, next(MyScore.class));
        assertEquals("85", shown(s, R.id.txt_nowScore));
        assertEquals("20", shown(s, R.id.txt_usedScore));
    }

    @Test
    public void settings_versionCheckDownloadsUpdate() throws Exception {
        login(ZHANG);
        MineFragment f = mineTab();
        f.getView().findViewById(R.id.id_setting_iv).performClick();
        // The intent is kept so the settings screen can be opened a second time at the end.
        Intent settingsIt = next();
        MoreSettingActivity s = open(MoreSettingActivity.class, settingsIt);
        // The logout button is visible because a user is logged in.
        assertEquals(View.VISIBLE, s.findViewById(R.id.bt_log_out).getVisibility());
        s.findViewById(R.id.ll_user_protocol).performClick();
        UserProtocolActivity p = open(UserProtocolActivity.class, next());
        // A text longer than 100 characters shows that the protocol text has loaded.
        assertTrue(shown(p, R.id.tv_protocol).length() > 100);

        s.findViewById(R.id.update_new_version).performClick();
        // The dialog is ready only when it is showing and its custom text view exists.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_txt) != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message combines the version name shown on the settings screen with the newer
        // version found.
        assertEquals("当前版本:" + shown(s, R.id.txt_version_name) + "，新版本:1.1.0",
                ((TextView) d.findViewById(R.id.dialog_txt)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] service = new Intent[1];
        // Other services may start first, so the loop keeps taking services until UpdateService
        // appears.
        waitUntil(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && UpdateService.class.getName().equals(service[0].getComponent().getClassName()));
        // Robolectric does not run started services by itself, so the service is created and given
        // a start command here.
        Robolectric.buildService(UpdateService.class, service[0]).create().startCommand(0, 1);
        waitUntil(() -> "新版本下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The download finishes by starting a view intent on the saved file, which opens the
        // installer.
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().equals("SunHomeJdcl.apk") && apk.length() > 0);

        // the version found is the one settings names as the newest from now on
        MoreSettingActivity again = open(MoreSettingActivity.class, settingsIt);
        assertEquals("1.1.0", shown(again, R.id.txt_new_version));
    }

    /** Rules: logged out the tab asks for login; a booking picks an address (23 + data). */
    @Test
    public void rules_loggedOutTab_pickAddress() {
        // Clearing the stored user leaves the tab logged out.
        UserInfoUtil.clearAll(RuntimeEnvironment.getApplication());
        MineFragment f = mineTab();
        assertEquals("点击登陆", ((TextView) f.getView().findViewById(R.id.id_name_tv)).getText().toString());
        assertEquals("尚未登录", cellSubtitle(f, R.id.id_points_ll).getText().toString());
        f.getView().findViewById(R.id.id_avatar_iv).performClick();
        // A logged-out avatar click starts no picker.
        assertEquals(null, shadowOf(f.getActivity()).getNextStartedActivityForResult());

        login(LI);
        // Built with no action, so the list is in pick mode and a click returns the address.
        CustomerAddressActivity pick = Robolectric.buildActivity(CustomerAddressActivity.class).setup().get();
        ListView lv = pick.findViewById(R.id.id_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        // Picking finishes the screen at once and returns the chosen address.
        assertEquals(CustomerAddressActivity.RESULT_PICKED, shadowOf(pick).getResultCode());
        CustomerAddress a = shadowOf(pick).getResultIntent().getParcelableExtra("data");
        assertEquals("示例区和平街8号", a.getDetailAddress());
        // The pick also fills the receiver name in the application's order info.
        assertEquals("李芳", SunHomeApplication.getInstance().orderInfo.getReceiverName());
    }

    /** Rules: the Baidu update check offers only a newer version; confirming downloads it and opens the installer. */
    @Test
    public void rules_baiduUpdateCheck() {
        // A versionCode of 1 is not newer than the installed version, so no dialog may appear.
        System.setProperty("stub.update.versionCode", "1");
        try {
            Robolectric.buildActivity(TestActivity.class).setup();
            // Settling gives the check time to run before the test asserts that nothing is shown.
            settle(300);
            AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
            // Passes if no dialog was ever created or if the latest one is not showing.
            assertTrue(none == null || !none.isShowing());

            // A higher versionCode is newer, so this time the dialog is offered.
            System.setProperty("stub.update.versionCode", "3");
            System.setProperty("stub.update.versionName", "1.2.0");
            // The <br> in the change log is expected to show as a line break in the dialog.
            System.setProperty("stub.update.changeLog", "修复<br>优化");
            System.setProperty("stub.update.url", "http://update.example/SunHomeJdcl.apk");
            Robolectric.buildActivity(TestActivity.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title) != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本   1.2.0", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("修复\n优化", ((TextView) d.findViewById(R.id.dialog_txt)).getText().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = next();
            while (!Intent.ACTION_VIEW.equals(install.getAction())) install = next();
            assertTrue(new File(install.getData().getPath()).length() > 0);
        } finally {
            // All four properties are cleared in finally, so other tests see no update.
            for (String k : new String[]{"versionCode", "versionName", "changeLog", "url"}) System.clearProperty("stub.update." + k);
        }
    }
}
