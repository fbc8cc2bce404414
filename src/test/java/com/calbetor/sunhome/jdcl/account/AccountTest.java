/*
 * Runs the login, code login, password reset, phone change, password change and logout screens
 * through Robolectric against the server started by AppTestBase. Users are registered with a
 * direct HTTP GET, fields are filled by view id, and each network step is awaited on a toast, on
 * the activity finishing, or on data read back from the server. Screens opened for a result are
 * built by hand from the intent the previous screen recorded, and results are passed back with
 * receiveResult, so each test walks the chain of screens itself.
 */
package com.calbetor.sunhome.jdcl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.calbetor.sunhome.jdcl.AppTestBase;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.ChangePwdActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithIdentifyActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.ModifyPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MoreSettingActivity;
import com.calbetor.sunhome.jdcl.utils.Constants;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account screens against the stand-in server; each test registers its own user. */
public class AccountTest extends AppTestBase {
    /**
     * Starts somewhere in 0 to 4999, taken from the clock; each newUser call increments it, so
     * users within one run never share a number.
     */
    private static int seq = (int) Math.floorMod(System.nanoTime(), 5000L);

    /** {idNumber, phone, password}: a new user (the server's password is the ID's last six digits). */
    private static String[] newUser() throws Exception {
        // Example: seq 41 becomes 42 and n is "0042", giving ID 310104198507070042, phone
        // 13707070042 and password 070042, the ID's last six digits.
        String n = String.format("%04d", ++seq);
        String[] u = {"31010419850707" + n, "1370707" + n, "07" + n};
        get("http://api.example/health/MyRegistion/userRegist?idNumber=" + u[0] + "&name=G&phone=" + u[1] + "&Haddress=x");
        return u;
    }

    /**
     * A plain HTTP GET through java.net, which goes via the JVM proxy AppTestBase points at the
     * server; the body is decoded as UTF-8.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets the text directly, with no typing or focus change.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginWithPasswordActivity loginScreen() {
        // setup runs create, start and resume, so the screen is ready for clicks.
        return Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
    }

    private static void login(LoginWithPasswordActivity a, String id, String pw) {
        type(a, R.id.et_user, id);
        type(a, R.id.et_password, pw);
        a.findViewById(R.id.bt_login_with_password).performClick();
    }

    private static void loggedIn(String[] u) {
        LoginWithPasswordActivity a = loginScreen();
        login(a, u[0], u[2]);
        // Login ends by finishing the screen, so this returns once the session is stored.
        waitUntil(a::isFinishing);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent it) {
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Asks for a code on the identify screen and waits until the server has issued it to phone. */
    private static String sendCode(LoginWithIdentifyActivity b, String field, String phone) {
        type(b, R.id.et_phone, field);
        b.findViewById(R.id.bt_identify).performClick();
        // Both conditions are needed: the code must exist on the server for the phone, and the
        // code-sent toast must have shown, so the screen's own request has been answered.
        waitUntil(() -> StubServer.lastSmsCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return StubServer.lastSmsCode(phone);
    }

    @Test
    public void passwordLogin_wrongThenRight() throws Exception {
        String[] u = newUser();
        LoginWithPasswordActivity a = loginScreen();
        // "999999" can never equal a password from newUser, which always starts with 07.
        login(a, u[0], "999999");
        waitToast("身份证号或密码错误");
        assertFalse(a.isFinishing());
        assertFalse(UserInfoUtil.isUserLogined(a));

        type(a, R.id.et_password, u[2]);
        a.findViewById(R.id.bt_login_with_password).performClick();
        waitUntil(a::isFinishing);
        // 101 is the result code these screens finish with after a successful login.
        assertEquals(101, shadowOf(a).getResultCode());
        assertTrue(UserInfoUtil.isUserLogined(a));
        assertEquals(u[1], UserInfoUtil.getCurUserMobliePhone(a));
    }

    @Test
    public void codeLogin_fromLoginScreen() throws Exception {
        String[] u = newUser();
        LoginWithPasswordActivity a = loginScreen();
        a.findViewById(R.id.tv_login_with_identify).performClick();
        // Robolectric records the started activity instead of opening it, so the next screen is
        // built from that intent.
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        LoginWithIdentifyActivity b = open(LoginWithIdentifyActivity.class, next.intent);
        // an ID number edited from 18 digits down to 16 is refused before a code is asked for
        type(b, R.id.et_phone, u[0]);
        type(b, R.id.et_phone, u[0].substring(0, 16));
        b.findViewById(R.id.bt_identify).performClick();
        waitToast("输入身份证号码不对，请重新输入");
        // The identify screen takes the ID number here, while the code is looked up under the
        // user's phone, u[1].
        String code = sendCode(b, u[0], u[1]);

        // Picks a code that surely differs from the issued one: "000001" if the real code is
        // "000000", otherwise "000000".
        type(b, R.id.et_identify, code.equals("000000") ? "000001" : "000000");
        b.findViewById(R.id.bt_login_with_identify).performClick();
        waitToast("验证码错误或已过期");
        assertFalse(UserInfoUtil.isUserLogined(b));

        type(b, R.id.et_identify, code);
        b.findViewById(R.id.bt_login_with_identify).performClick();
        waitUntil(b::isFinishing);
        assertEquals(101, shadowOf(b).getResultCode());
        // Hands b's result to a as onActivityResult would, and a then finishes with the same code.
        shadowOf(a).receiveResult(next.intent, 101, shadowOf(b).getResultIntent());
        assertTrue(a.isFinishing());
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals(u[0], UserInfoUtil.getCurUserCardId(a));
    }

    @Test
    public void forgottenPassword_thenLoginWithNewOne() throws Exception {
        String[] u = newUser();
        LoginWithPasswordActivity a = loginScreen();
        a.findViewById(R.id.tv_login_forget_password).performClick();
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        LoginWithIdentifyActivity b = open(LoginWithIdentifyActivity.class, next.intent);
        // On this path the phone number goes in the field, and the code is issued to that same
        // phone.
        type(b, R.id.et_identify, sendCode(b, u[1], u[1]));
        b.findViewById(R.id.bt_login_with_identify).performClick();

        IntentForResult modify = shadowOf(b).getNextStartedActivityForResult();
        assertEquals("3", modify.intent.getStringExtra("flag"));
        ModifyPasswordActivity c = open(ModifyPasswordActivity.class, modify.intent);
        for (String pw : new String[]{"abc", "newpass1"}) { // a refused new password keeps the code for the retry
            type(c, R.id.et_new_password, pw);
            type(c, R.id.et_new_password_repeat, pw);
            c.findViewById(R.id.tv_manage_address).performClick();
            // Only the too-short attempt waits for its toast; the valid one is awaited by the
            // finish check below.
            if (pw.length() < 6) waitToast("新密码不能少于6位");
        }
        waitUntil(c::isFinishing);
        // 100 is the result after a password reset, distinct from the 101 of a login.
        assertEquals(100, shadowOf(c).getResultCode());
        shadowOf(b).receiveResult(modify.intent, 100, new Intent());
        assertTrue(b.isFinishing());
        // The login screen stays open on 100, so the same instance is used to log in with the new
        // password.
        shadowOf(a).receiveResult(next.intent, 100, new Intent());
        assertFalse(a.isFinishing());

        login(a, u[0], "newpass1");
        waitUntil(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
    }

    @Test
    public void changePhone_storedOnDeviceAndServer() throws Exception {
        String[] u = newUser();
        loggedIn(u);
        // The new number keeps the user's last four digits behind a different prefix, so it
        // differs from u[1] and from other users' numbers.
        String phone = "1360606" + u[1].substring(7);
        LoginWithIdentifyActivity b = open(LoginWithIdentifyActivity.class,
                new Intent().setAction("com.calbetor.sunhome.jdcl.modifyphone"));
        type(b, R.id.et_identify, sendCode(b, phone, phone));
        b.findViewById(R.id.bt_login_with_identify).performClick();
        // waitWithClock is needed because the screen finishes only after a delay on the main
        // looper.
        waitWithClock(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals(phone, UserInfoUtil.getCurUserMobliePhone(b));
        // Reads the profile straight from the server with the session just stored.
        String profile = get("http://api.example/health/MyService/qryCustomerInfoById?authMark="
                + UserInfoUtil.getCurUserAuthMark(b) + "&customerId=" + UserInfoUtil.getCurUserCustomerId(b));
        assertTrue(profile, profile.contains(phone));
    }

    @Test
    public void changePasswordWithOldOne() throws Exception {
        String[] u = newUser();
        loggedIn(u);
        ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(c, R.id.id_origin_pwd_et, u[2]);
        type(c, R.id.id_new_pwd_et, "changed1");
        type(c, R.id.id_new_pwd2_et, "changed1");
        c.findViewById(R.id.ll_refresh).performClick();
        // Success shows as the login screen being started, not as a toast.
        waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(LoginWithPasswordActivity.class.getName(),
                shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // settle lets the main looper run so the broadcast sent on success is delivered before the
        // session check.
        settle(100);
        assertFalse("the reset broadcast ends the session", UserInfoUtil.isUserLogined(c));

        LoginWithPasswordActivity a = loginScreen();
        login(a, u[0], "changed1");
        waitUntil(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
    }

    @Test
    public void expiredSessionAsksLogin_andLogoutFromSettings() throws Exception {
        String[] u = newUser();
        loggedIn(u);
        // A replaced auth mark makes the next server call run under a session the server does not
        // know.
        UserInfoUtil.saveCurUserAuthMark(RuntimeEnvironment.getApplication(), "stale");
        LoginWithIdentifyActivity b = open(LoginWithIdentifyActivity.class,
                new Intent().setAction("com.calbetor.sunhome.jdcl.modifyphone"));
        type(b, R.id.et_phone, "1350505" + u[1].substring(7));
        // The code's value is not checked here; the test waits only for the dialog the failed
        // session brings up.
        type(b, R.id.et_identify, "123456");
        b.findViewById(R.id.bt_login_with_identify).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(UserInfoUtil.isUserLogined(b));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
        IntentForResult next = shadowOf(b).getNextStartedActivityForResult();
        // The login screen is requested with request code 101.
        assertEquals(101, next.requestCode);
        LoginWithPasswordActivity a = open(LoginWithPasswordActivity.class, next.intent);
        login(a, u[0], u[2]);
        waitUntil(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());

        // Captured while logged in, so the server can be asked afterwards about the same session.
        String auth = "authMark=" + UserInfoUtil.getCurUserAuthMark(b) + "&customerId=" + UserInfoUtil.getCurUserCustomerId(b);
        MoreSettingActivity s = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        s.findViewById(R.id.bt_log_out).performClick();
        waitUntil(s::isFinishing);
        assertEquals(Constants.logout, shadowOf(s).getResultCode());
        assertFalse(UserInfoUtil.isUserLogined(s));
        // "ret":-2 in the answer shows the server no longer accepts the logged-out session.
        assertTrue(get("http://api.example/health/MyService/qryCustomerInfoById?" + auth).contains("\"ret\":-2"));
    }

    @Test
    public void inputRules_refusedOnTheScreen() {
        // Storing a customer id makes the app count as logged in before the login screen opens.
        UserInfoUtil.saveCurUserCustomerId(RuntimeEnvironment.getApplication(), 5);
        LoginWithPasswordActivity a = loginScreen();
        assertFalse("opening the login screen ends the stored session", UserInfoUtil.isUserLogined(a));
        // No waits here: each refusal is shown by the screen before any request, so the toast is
        // already set when the click returns.
        login(a, "", "x");
        assertEquals("账号为空，请重新输入", ShadowToast.getTextOfLatestToast());
        login(a, "310104198507070001", "");
        assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());

        LoginWithIdentifyActivity b = open(LoginWithIdentifyActivity.class, new Intent());
        // Ten digits is too short for an ID number and is refused as in codeLogin_fromLoginScreen.
        type(b, R.id.et_phone, "3101041985");
        b.findViewById(R.id.bt_identify).performClick();
        assertEquals("输入身份证号码不对，请重新输入", ShadowToast.getTextOfLatestToast());

        // The modify-phone screen compares the entered number with the phone saved in the
        // "sunhome" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("sunhome", 0).edit().putString("phone", "13700000001").commit();
        b = open(LoginWithIdentifyActivity.class, new Intent().setAction("com.calbetor.sunhome.jdcl.modifyphone"));
        type(b, R.id.et_phone, "13700000001");
        b.findViewById(R.id.bt_identify).performClick();
        assertEquals("新号码和原号码相同，请重新输入", ShadowToast.getTextOfLatestToast());

        // Extras as the forgotten-password path passes them, so the screen can be opened directly.
        ModifyPasswordActivity c = open(ModifyPasswordActivity.class, new Intent().putExtra("flag", "3").putExtra("regCode", "1"));
        type(c, R.id.et_new_password, "abcdef");
        type(c, R.id.et_new_password_repeat, "abcdeg");
        c.findViewById(R.id.tv_manage_address).performClick();
        assertEquals("两次密码输入不相同", ShadowToast.getTextOfLatestToast());
        // The screen stays open for another attempt after the mismatch.
        assertFalse(c.isFinishing());
    }
}
